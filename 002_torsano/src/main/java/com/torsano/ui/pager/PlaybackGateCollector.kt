/*
 * Returns true when no query is given, or when the state is an AdPageEvent.
 */
package com.torsano.ui.pager

class PlaybackGateCollector : suspend (AppearancePlayer, String?) -> Boolean {
    override suspend fun invoke(state: AppearancePlayer, query: String?): Boolean {
        return (query == null || state is AdPageEvent)
    }
}
