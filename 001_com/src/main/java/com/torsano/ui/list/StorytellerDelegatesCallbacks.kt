/*
 * Builds event-handler lambdas that turn pager and story-list events into calls on a list view, a
 * list delegate and a refreshing-state callback. Each factory captures its arguments when called
 * and returns a handler that ignores any event it does not match. With the default null arguments,
 * the handlers only run the refresh callback, which itself defaults to a no-op.
 */
package com.torsano.ui.list

import com.torsano.Storyteller
import com.torsano.ui.common.DataLoadStartedEvent
import com.torsano.ui.common.DataLoadedEvent
import com.torsano.ui.common.PagerActivityEvent
import com.torsano.ui.common.PagerDismissedEvent
import com.torsano.ui.common.StoryListEvent

class StorytellerDelegatesCallbacks {
    companion object {

        /**
         * The getter reads Storyteller.storytellerDelegate again on every access, so it always
         * reflects the current global delegate.
         */
        private val storytellerDelegate: StorytellerDelegate?
            get() = Storyteller.storytellerDelegate

        fun onPagerActivityEventCallback(
            listView: StorytellerStoriesView? = null
        ): (PagerActivityEvent) -> Unit {

            // Only PagerDismissedEvent is handled. The list's delegate hears of the dismissal
            // first, and then the list reloads. A null listView turns both steps into no-ops.
            return { event ->
                if (event is PagerDismissedEvent) {
                    listView?.delegate?.onPlayerDismissed()
                    listView?.reloadData()
                }
            }
        }

        fun onStoryEventCallback(
            delegate: StorytellerListViewDelegate? = null,
            onUpdateIsRefreshing: (Boolean) -> Unit = {}
        ): (StoryListEvent) -> Unit {
            // DataLoadedEvent is matched by type because its payload is needed.
            // DataLoadStartedEvent is compared with == as a single value. Any other event is
            // ignored.
            return { event ->
                if (event is DataLoadedEvent) {
                    delegate?.onDataLoadComplete(
                        objects = event.objects,
                        cellSize = event.cellSize,
                        cellSpacing = event.cellSpacing
                    )
                    // onUpdateIsRefreshing runs even when delegate is null, so the flag turns true
                    // on load start and false on completion whether or not a delegate is set.
                    onUpdateIsRefreshing(false)
                } else if (event == DataLoadStartedEvent) {
                    delegate?.onDataLoadStarted()
                    onUpdateIsRefreshing(true)
                }
            }
        }
    }
}
