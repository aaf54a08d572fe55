/*
 * Builds listeners that turn internal pager and story events into delegate callbacks. Each factory
 * returns a function that captures its arguments. Events of any other type fall through the when
 * and are ignored.
 */
package com.torsano.ui.list

import com.torsano.Storyteller
import com.torsano.ui.common.StoryListEvent
import com.torsano.ui.common.PagerActivityEvent
import com.torsano.ui.common.DataLoadCompleteEvent
import com.torsano.ui.common.DataLoadStartedEvent
import com.torsano.ui.common.OnPagerCleared

class StorytellerDelegatesCallbacks {

    companion object {

        private val storytellerDelegate
            get() = Storyteller.storytellerDelegate

        /**
         * On OnPagerCleared, the list's delegate is told the player closed, and then the list
         * reloads. With no listView, the callback does nothing.
         */
        fun onPagerActivityEventCallback(listView: StorytellerStoriesView? = null): (PagerActivityEvent) -> Unit {
            return fun (event: PagerActivityEvent) {
                when (event) {
                    is OnPagerCleared -> {
                        listView?.delegate?.onPlayerDismissed()
                        listView?.reloadData()
                    }
                }
            }
        }

        fun onStoryEventCallback(
            delegate: StorytellerListViewDelegate? = null,
            onUpdateIsRefreshing: (isRefreshing: Boolean) -> Unit = {}
        ): (StoryListEvent) -> Unit {
            return fun (event: StoryListEvent) {
                when (event) {
                    is DataLoadCompleteEvent -> {
                        delegate?.onDataLoadComplete(event.success, event.error, event.storyCount)
                        onUpdateIsRefreshing(false)

                    }
                    // Matched by equality as one object that marks a load starting, so refreshing
                    // turns on. DataLoadCompleteEvent turns it off after reporting the load's
                    // results.
                    DataLoadStartedEvent.INSTANCE -> {
                        delegate?.onDataLoadStarted()
                        onUpdateIsRefreshing(true)
                    }
                }
            }
        }
    }
}
