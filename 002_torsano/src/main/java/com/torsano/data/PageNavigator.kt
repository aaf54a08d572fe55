/*
 * Moves the reader through the active story's pages and across the stories held by
 * StoriesDataModel. goNext and goPrevious find the active page by id, then call selectPage or
 * selectStory. When there is no further story, they emit AfterLast or BeforeFirst instead. A
 * selection becomes a request on a shared flow when something collects it, and is otherwise
 * applied straight to the data model.
 */
package com.torsano.data

import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.pager.pages.QuizPageFragment
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class PageNavigator(
    val dataModel: StoriesDataModel,
) {

    companion object {
        /**
         * Each flow can hold up to 8192 requests for slow collectors; past that, the oldest is
         * dropped and the emitter does not suspend.
         */
        private const val BUFFER_CAPACITY = 8 * 1024
    }

    private val _pageChangeRequestFlow: MutableSharedFlow<PageChangeRequest> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = BUFFER_CAPACITY,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    internal val _storyChangeRequestFlow: MutableSharedFlow<ChangeRequest> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = BUFFER_CAPACITY,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val pageChangeRequests: SharedFlow<PageChangeRequest> = _pageChangeRequestFlow.asSharedFlow()
    val storyChangeRequests: SharedFlow<ChangeRequest> = _storyChangeRequestFlow.asSharedFlow()
    val storyChangeRequestFlow: MutableSharedFlow<ChangeRequest> get() = _storyChangeRequestFlow

    /**
     * goNext casts every registered entry to QuizPageFragment and reads its page view model.
     */
    val observers = mutableSetOf<NavigationAware>()

    /**
     * Falls back to Story.EMPTY when no story is active, so the navigation code never handles
     * null.
     */
    private val currentStory get() = dataModel.activeStoryState.value ?: Story.EMPTY

    fun goNext(openedReason: OpenedReason) {
        // The first observer whose poll is neither answered nor a summary gets its correct answer
        // auto-submitted, and return ends goNext without moving.
        observers.forEach { observer ->
            val fragment = observer as QuizPageFragment
            if (!fragment.pageViewModel.isAnswered() &&
                !fragment.pageViewModel.isSummary
            ) {
                fragment.pageViewModel.autoSubmitCorrectAnswer()
                return
            }
        }

        val pages = currentStory.pages
        val activePageIndex = pages.indexOfFirst { page ->
            page.id == (dataModel.storiesData[currentStory.id] ?: StoryData.EMPTY).activePage.value.id
        }
        // Only pages before the last move forward: with 3 pages the range is 0..1, so index 1
        // selects page 2, while index 2 or -1 (not found) falls to the story branch.
        if (activePageIndex in 0..currentStory.pages.lastIndex - 1) {
            selectPage(activePageIndex + 1, openedReason)
        } else {
            val stories = dataModel.storiesState.value
            val activeStoryIndex = stories.indexOfFirst { story -> story.id == currentStory.id }
            // A current story missing from the list gives -1, which selects the first story; on
            // the last story AfterLast is emitted.
            if (activeStoryIndex < dataModel.storiesState.value.lastIndex) {
                selectStory(activeStoryIndex + 1, openedReason)
            } else {
                _storyChangeRequestFlow.tryEmit(
                    AfterLast(
                        openedReason = openedReason,
                        smooth = true,
                    )
                )
            }
        }
    }

    fun goPrevious(openedReason: OpenedReason) {
        val pages = currentStory.pages
        val activePageIndex = pages.indexOfFirst { page ->
            page.id == (dataModel.storiesData[currentStory.id] ?: StoryData.EMPTY).activePage.value.id
        }
        // Index 0, or -1 when the active page isn't found, falls through to the previous story.
        if (activePageIndex in 1..currentStory.pages.lastIndex) {
            selectPage(activePageIndex - 1, openedReason)
        } else {
            val stories = dataModel.storiesState.value
            val activeStoryIndex = stories.indexOfFirst { story -> story.id == currentStory.id }
            // On the first story, or when the current one is absent, BeforeFirst is emitted with
            // isSwipe false.
            if (activeStoryIndex > 0) {
                selectStory(activeStoryIndex - 1, openedReason)
            } else {
                _storyChangeRequestFlow.tryEmit(
                    BeforeFirst(
                        openedReason = openedReason,
                        smooth = true,
                        isSwipe = false,
                    )
                )
            }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun selectPage(pageIndex: Int, openedReason: OpenedReason) {
        val pageToSelect = currentStory.pages[pageIndex]
        // With replay 0, an emission that nobody collects is lost, so without collectors the page
        // is written into activePage directly.
        if (_pageChangeRequestFlow.subscriptionCount.value == 0) {
            val currentStoryData = dataModel.storiesData[currentStory.id] ?: StoryData.EMPTY
            currentStoryData.activePage.value = pageToSelect
        } else {
            val success = _pageChangeRequestFlow.tryEmit(
                PageChangeRequest(
                    page = pageToSelect,
                    openedReason = openedReason,
                )
            )
            check(success) { "Could not emit _pageChangeRequestFlow pageId=${pageToSelect.id} openedReason=$openedReason" }
        }
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun selectStory(storyIndex: Int, openedReason: OpenedReason) {
        val stories = dataModel.storiesState.value
        val storyToSelect = stories[storyIndex]
        // Same rule as selectPage: with no collectors, the data model switches the active story
        // itself.
        if (_storyChangeRequestFlow.subscriptionCount.value == 0) {
            dataModel.changeActiveStory(storyToSelect, true)
        } else {
            val success = _storyChangeRequestFlow.tryEmit(
                ValidStoryChangeRequest(
                    story = storyToSelect,
                    openedReason = openedReason,
                    smooth = true,
                )
            )
            check(success) { "Could not emit _storyChangeRequestFlow storyId=${storyToSelect.id} openedReason=$openedReason" }
        }
    }
}
