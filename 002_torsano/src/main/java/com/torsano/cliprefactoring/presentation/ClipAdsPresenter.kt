/*
 * Reacts to visibility changes. When visibility is 0, it ends every pending ad analytics session
 * and flushes and clears the stored session summaries, then marks the Storyteller player not
 * visible. Any other value marks the player visible. Pending session ids are kept in a concurrent
 * key set.
 */
package com.torsano.cliprefactoring.presentation

import com.torsano.Storyteller
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

internal class ClipAdsPresenter(
    internal val clipAdsAnalyticsManager: ClipAdsAnalyticsManager
) {
    val counter: AtomicInteger = AtomicInteger(0)
    /**
     * Backed by ConcurrentHashMap, so reads and removals do not need external locking.
     */
    internal val pendingAdSessionIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun onVisibilityChanged(visibility:Int) {
        if (visibility == 0) {
            // Snapshot so ids added meanwhile are not dropped unended.
            val ids = pendingAdSessionIds.toList()
            ids.forEach { id ->
                clipAdsAnalyticsManager.endAdSession(id)
            }
            // Only the snapshot ids are removed, so ids added after the snapshot survive for a
            // later pass.
            pendingAdSessionIds.removeAll(ids.toSet())
            val summaries = (clipAdsAnalyticsManager.preferenceService as StorytellerPreferenceStore).getAdSessionSummaries()
            // Summaries are cleared only after every one has been flushed. An empty list skips
            // both steps.
            if (summaries.isNotEmpty()) {
                summaries.forEach { summary ->
                    clipAdsAnalyticsManager.flushAdSessionSummary(
                        summary
                    )
                }
                (clipAdsAnalyticsManager.preferenceService as StorytellerPreferenceStore).clearAdSessionSummaries()
            }
            Storyteller.isPlayerVisible = false
        } else {
            Storyteller.isPlayerVisible = true
        }
    }

}
