/*
 * Requests one full-screen ad after a given clip and adds it to the feed. It numbers the ad, logs
 * an ad opportunity, then builds and sends the request. It maps the response to a clip model,
 * stores it under the clip id and rebuilds the feed. One random tracking id ties the opportunity
 * event to the request.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.domain.ads.entities.AdMappers
import java.util.UUID

/**
 * Requests an ad for the given clip and inserts it into the feed.
 */
internal class AdInsertionJob(
    private val clip: ClipModel,
    private val viewModel: ClipListViewModel,
    private val nextClip: ClipModel?,
    private val position: Int,
) {
    suspend fun run() {
        // One-based ad number that counts a pre-roll: two inserted ads plus a pre-roll give 4.
        clip.adIndex = viewModel.insertedAdClips.size + (if (viewModel.hasPreRollAd) 1 else 0) + 1
        val feedModel = viewModel.state.value.clipFeed
        val clips = feedModel?.clips?.filter { !it.isAd() } ?: emptyList()
        val analyticsCollectionCount = feedModel?.analyticsCollectionCount() ?: clips.size
        // One-based position among non-ad clips. A clip that is not found gives -1, which is
        // coerced to 0, so it reports 1.
        val clipIndex = clips.indexOfFirst { it.id == clip.id }.coerceAtLeast(0) + 1
        val videoIndex = clipIndex
        val impressionAdPlayTrackingId = UUID.randomUUID().toString()
        viewModel.clipAdsAnalyticsManager.adOpportunity(
            clip.id,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            viewModel.placementSubtypeId,
            impressionAdPlayTrackingId,
            "fullScreen",
            null,
            viewModel.clipKey.collection,
            viewModel.searchInput,
            null,
            null,
            clip.pageType,
            viewModel.clipKey.type,
            videoIndex,
            clip.categories,
            analyticsCollectionCount,
            viewModel.requestClipsAudioFocus(),
            clip.adIndex,
            viewModel.clipAnalyticsHolder.analyticsProperties,
        )
        val adRequest = viewModel.buildAdRequest(clip, nextClip, videoIndex, analyticsCollectionCount, impressionAdPlayTrackingId)
        try {
            // A null response or null mapping leaves the feed untouched.
            val adResponse = viewModel.requestAd(clip, nextClip, adRequest, position, false)
            val clipAd = adResponse?.let { response -> AdMappers.toClipModel(response, clip.categories) }?.also {
                it.lastViewedNonAdClipId = viewModel.openedClipId
            }
            if (clipAd != null) {
                // Keyed by clip id, so a second ad for the same clip replaces the first.
                viewModel.insertedAdClips[clip.id] = clipAd
                viewModel.rebuildFeedWithPreRoll(clip.id)
            }
        } finally {
            // Runs on success, empty response, exception or cancellation, so the id is always
            // released from the scheduled set.
            viewModel.scheduledClipIds.remove(clip.id)
        }
    }
}
