/*
 * Forwards every received Pair unchanged to the tracker's handlePageChange.
 */
package com.torsano.domain.usecases.analytics

class PairEventHandler(
    private val controller: StoryEventTracker
) : suspend (Pair<*, *>) -> Unit {

    override suspend fun invoke(pair: Pair<*, *>) {
        controller.handlePageChange(pair = pair)
    }
}
