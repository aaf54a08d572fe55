/*
 * Reacts to the story pager. Selecting an edge position locks swiping and asks the preloader's
 * navigator for the adjacent story. Scroll-state changes mute playback while the pager is moving,
 * record or request the story it lands on, and open or close an ads loading window. The ads
 * dependencies' loadingFlag and pendingLoad work as a pair: the first non-idle state creates a
 * deferred, and the idle state completes it.
 */
package com.torsano.ui.pager

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import com.torsano.data.AfterLast
import com.torsano.data.BeforeFirst
import com.torsano.data.PageNavigator
import com.torsano.data.StoryAdsDependencies
import com.torsano.data.StoryDataSource
import com.torsano.data.ValidStoryChangeRequest
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.PlaybackMode
import com.torsano.ui.common.BaseActivity
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch

internal class StoryPageChangeCallback(private val activity: StoryPagerActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        val currentViewModel = activity.viewModel

        // On the first or last page reached by a swipe, lock the pager and request the adjacent
        // story; the selection of page 0 at the pager's first layout (scroll state idle) is no swipe.
        if (activity.binding.pager.scrollState != ViewPager2.SCROLL_STATE_IDLE &&
            (position == 0 || position == checkNotNull(currentViewModel.stories.value) { "storiesWithSpacers.value is null" }.size - 1)) {

            // In clip mode the edge pages do nothing; otherwise swiping stays disabled until the
            // next idle state re-enables it.
            if (activity.playbackMode != PlaybackMode.CLIP) {
                activity.binding.pager.isUserInputEnabled = false
                if (position == 0) {
                    currentViewModel.currentStory.value =
                        currentViewModel.dataSource.dataModel.storiesState.value.firstOrNull()
                    (currentViewModel.preloader.value as PageNavigator)._storyChangeRequestFlow.tryEmit(
                        BeforeFirst(OpenedReason.SWIPE, false, true)
                    )
                }
                // This is checked separately from position 0, so with a single entry both requests
                // are emitted and the last story's assignment wins.
                if (position == checkNotNull(currentViewModel.stories.value) { "storiesWithSpacers.value is null" }.size - 1) {
                    currentViewModel.currentStory.value =
                        currentViewModel.dataSource.dataModel.storiesState.value.lastOrNull()
                    (currentViewModel.preloader.value as PageNavigator)._storyChangeRequestFlow.tryEmit(
                        AfterLast(OpenedReason.SWIPE, false)
                    )
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        activity.binding.imageView.visibility = View.GONE
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            // Swiping is re-enabled at rest unless an ad page is showing.
            activity.binding.pager.isUserInputEnabled = !activity.isAdPageShowing
        }

        val currentViewModel = activity.viewModel
        val pager = activity.binding.pager;
        val pos = pager.currentItem

        // lastScrollState holds the last scroll state seen, so the when block runs only when the state
        // actually changes.
        if (currentViewModel.lastScrollState != state) {
            currentViewModel.lastScrollState = state
            when (state) {
                ViewPager2.SCROLL_STATE_DRAGGING -> {
                    currentViewModel._isMuted.value = true
                    currentViewModel.isClosing = true
                }
                ViewPager2.SCROLL_STATE_SETTLING -> {
                    currentViewModel._isMuted.value = true
                }
                ViewPager2.SCROLL_STATE_IDLE -> {
                    currentViewModel.pageScrollSettled.tryEmit(Unit)
                    // isClosing is set only by a drag, so a settle that follows a drag still
                    // issues a change request, while a scroll without dragging only records the
                    // story.
                    val wasClosing = currentViewModel.isClosing
                    currentViewModel.isClosing = false

                    // After a drag, request the story change; otherwise only record the current story
                    val story = currentViewModel.stories.value!!.getOrNull(pos)
                    if (story != null && !story.isSpacer()) {
                        if (wasClosing) {
                            (currentViewModel.preloader.value as PageNavigator)._storyChangeRequestFlow.tryEmit(
                                ValidStoryChangeRequest(
                                    story = story,
                                    openedReason = OpenedReason.SWIPE,
                                    smooth = false
                                )
                            )
                        } else {

                            currentViewModel.currentStory.value = story
                        }
                    }

                }
            }
        }


        // This is launched in the view model's scope on every scroll-state callback, including
        // repeats of the same state.
        currentViewModel.viewModelScope.launch {
            MarkReadyLambda(currentViewModel).invoke(this)
        }


        // This overrides the mute values set above on every callback: playback is muted while the
        // pager moves and unmuted once it is idle.
        currentViewModel._isMuted.value = state != ViewPager2.SCROLL_STATE_IDLE

        if (state != ViewPager2.SCROLL_STATE_IDLE) {
            val t = activity.storytellerStoriesDataSource.adsDependenciesFlow.value as StoryAdsDependencies
            // compareAndSet lets only the first non-idle state create a deferred, so dragging and
            // then settling share one pendingLoad.
            val con = t.loadingFlag.compareAndSet(false, true)
            if (con) {
                t.pendingLoad = CompletableDeferred()
            }
        } else {

            val t = activity.storytellerStoriesDataSource.adsDependenciesFlow.value as StoryAdsDependencies
            // Resetting the flag and completing the deferred releases anything waiting on the load
            // window.
            t.loadingFlag.set(false)
            t.pendingLoad.complete(Unit)
        }

        if (state != ViewPager2.SCROLL_STATE_IDLE) {
            (activity as BaseActivity).keyboardHelper?.clearFocus()
        }
    }
}
