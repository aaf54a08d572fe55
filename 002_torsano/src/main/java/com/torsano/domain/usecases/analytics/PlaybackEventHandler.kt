/*
 * Turns story change requests into calls on StoryEventTracker. A valid story request only replaces
 * the current page state. Requests that run past the first or last story instead read the previous
 * state and ignore it when it is empty. They then report a page or story outcome chosen by the
 * opened reason, and finally a close type that matches the direction and gesture.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.data.AfterLast
import com.torsano.data.BeforeFirst
import com.torsano.data.ChangeRequest
import com.torsano.data.StoryData
import com.torsano.data.ValidStoryChangeRequest
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason

internal class PlaybackEventHandler(
    private val controller: StoryEventTracker
) : suspend (ChangeRequest) -> Unit {

    override suspend fun invoke(event: ChangeRequest) {
        when (event) {
            is ValidStoryChangeRequest -> {
                val data = event.story
                controller.currentPageFlow?.let { flow ->
                    // Fall back to the empty story data when the story is not known to the list
                    val storyData = controller.storyList.storiesData[data.id] ?: StoryData.EMPTY
                    // The page comes from the list's StoryData for that id, not from the request,
                    // so an unknown id takes the active page of StoryData.EMPTY.
                    flow.value = OpenedPageState(data, storyData.activePage.value, event.openedReason)
                }
            }
            is BeforeFirst -> {
                val reason = event.openedReason
                controller.currentPageFlow?.value?.let { prev: OpenedPageState ->

                    if (prev.isEmpty) {return@let}
                    when (reason) {
                        // The Boolean from trackPreviousPage decides the fallback: when it returns
                        // false, the move is recorded as going to the previous story instead.
                        OpenedReason.TAP -> if (!controller.trackPreviousPage(prev)) {
                            controller.trackPreviousStory(prev)
                        }
                        OpenedReason.SWIPE -> controller.trackPreviousStory(prev)
                        else -> Unit
                    }
                    // The close is recorded for every non-empty state, including reasons that
                    // logged nothing above.
                    controller.trackStoryClosed(prev, ClosedReason.GESTURE_FIRST.serializedValue)
                }
            }
            is AfterLast -> {
                val reason = event.openedReason
                controller.currentPageFlow?.value?.let { prev: OpenedPageState ->

                    if (prev.isEmpty) {return@let}
                    // Unlike the first-story branch, the close call sits inside each case, so
                    // reasons other than these three record nothing at all.
                    when (reason) {
                        OpenedReason.STORY_AUTO_PLAYBACK -> {
                            controller.trackCompletedPage(prev)
                            controller.trackStoryClosed(prev, ClosedReason.COMPLETED_LAST.serializedValue)
                        }
                        OpenedReason.TAP -> {
                            // The same fallback applies as for TAP at the start: a false
                            // result records a skipped story instead.
                            if (!controller.trackSkippedPage(prev)) {
                                controller.trackSkippedStory(prev, reason)
                            }
                            controller.trackStoryClosed(prev, ClosedReason.SKIPPED_LAST.serializedValue)
                        }
                        OpenedReason.SWIPE -> {
                            controller.trackSkippedStory(prev, reason)
                            controller.trackStoryClosed(prev, ClosedReason.GESTURE_LAST.serializedValue)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }
}
