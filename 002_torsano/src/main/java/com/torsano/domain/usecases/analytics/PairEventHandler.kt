/*
 * Forwards every received Pair unchanged to the tracker's handlePageChange.
 */
package com.torsano.domain.usecases.analytics

internal class PairEventHandler(
    private val controller: StoryEventTracker
) : suspend (Pair<OpenedPageState, OpenedPageState>) -> Unit {

    override suspend fun invoke(pair: Pair<OpenedPageState, OpenedPageState>) {
        controller.handlePageChange(pair = pair)
    }
}
