/*
 * Turns each gesture on a story page into a view model action: navigation, dismissal, opening the
 * page action, or forwarding a drag. On every event it reads the current page and the overlay
 * state, so these must already hold a Page and a CountdownBarState, or the casts throw. Most
 * branches end by writing pageFinishedFlow, which becomes true only for dismissal and vertical
 * drags.
 */
package com.torsano.ui.pager

import androidx.lifecycle.viewModelScope
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.pages.Page
import com.torsano.ui.pager.gestures.DismissGesture
import com.torsano.ui.pager.gestures.DragEvent
import com.torsano.ui.pager.gestures.GestureEvent
import com.torsano.ui.pager.gestures.LongPressEndEvent
import com.torsano.ui.pager.gestures.PageSwipe
import com.torsano.ui.pager.gestures.SwipeDirection
import com.torsano.ui.pager.gestures.TapEvent
import com.torsano.ui.pager.gestures.VerticalDragGesture
import kotlinx.coroutines.launch

internal class GestureEventCollector(private val fragment: StoryFragment) : suspend (GestureEvent) -> Unit{
    override suspend fun invoke(event: GestureEvent) {
        val viewModel = fragment.storyViewModel
        val page = viewModel.storyEntry.activePage.value
        // An ad counts as loading when the countdown bar shows progress on an ad page. While this
        // holds, pages are refreshed and taps are ignored.
        val isAdLoading = (viewModel.overlayState.value as CountdownBarState).shouldShowProgress && page.isAd

        if (isAdLoading) {
            viewModel.refreshPages()
        }

        when (event) {
            is TapEvent -> {
                // A tap while the ad loads makes the countdown bar blink, as in the clips player.
                if (isAdLoading) viewModel.viewModelScope.launch { LoadingFlagToggler(viewModel).toggle() }
                // On native ad pages, only taps outside the media navigate; on any other page
                // every tap does. For example, a native ad page with a tap on the media skips
                // navigation entirely.
                val processingNativeAdClick = !page.isNativeAd || (page.isNativeAd && event.isOutsideMedia)
                if (processingNativeAdClick && !isAdLoading) {
                    if (!event.isLeft) {
                        // While an ad is playing, a tap refreshes the pages instead of moving to
                        // the next one.
                        if (viewModel.isAdPlaying()) {
                            viewModel.refreshPages()
                        } else {
                            fragment.storyPagerViewModel.preloader.value.goNext(
                                OpenedReason.TAP
                            )
                        }
                    } else {
                        if (viewModel.isAdPlaying()) {
                            viewModel.refreshPages()
                        } else {
                            fragment.storyPagerViewModel.preloader.value.goPrevious(
                                OpenedReason.TAP
                            )
                        }
                    }
                    viewModel.pageFinishedFlow.value = false
                }
            }

            DismissGesture -> {
                viewModel.pageFinishedFlow.value = true
                // Dismissal drops any resume that was waiting to happen.
                fragment.isResumePending = false
            }

            LongPressEndEvent -> {
                // When muted, the fragment is only flagged to resume later, and pageFinishedFlow
                // is left unchanged.
                if (fragment.storyPagerViewModel._isMuted.value) {
                    fragment.isResumePending = true
                } else {
                    viewModel.pageFinishedFlow.value = false
                }
            }

            // This matches by equality, so only an upward swipe reaches this branch; other swipes
            // fall through to else.
            PageSwipe(SwipeDirection.UP) -> {
                val hostActivity = fragment.requireActivity()
                viewModel.onActionTapped(hostActivity)
                viewModel.pageFinishedFlow.value = false
            }

            is DragEvent -> {
                // The drag is forwarded without suspending. Only a VerticalDragGesture marks the
                // page as finished.
                fragment.storyPagerViewModel.sharedEvents.tryEmit(event)
                viewModel.pageFinishedFlow.value = event is VerticalDragGesture
            }

            else -> {
                viewModel.pageFinishedFlow.value = false
            }
        }
    }
}
