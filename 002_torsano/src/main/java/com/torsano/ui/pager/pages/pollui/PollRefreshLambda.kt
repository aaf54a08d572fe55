/*
 * A suspending function object that re-renders the poll by calling renderPoll.
 */
package com.torsano.ui.pager.pages.pollui

internal class PollRefreshLambda (
    private val refresher: PollUiController,
) {
    suspend operator fun invoke() {
            refresher.renderPoll()

    }
}
