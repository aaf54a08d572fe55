/*
 * Sets the tracker's current page state to the requested page with the tracker's current story and
 * the request's reason; it does nothing without a page flow.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.data.PageChangeRequest

internal class PageStateUpdater(
    private val controller: StoryEventTracker
) : suspend (PageChangeRequest) -> Unit {

    override suspend fun invoke(event: PageChangeRequest) {
        controller.currentPageFlow?.value =
            OpenedPageState(controller.currentStory(), event.page, event.openedReason)
    }
}
