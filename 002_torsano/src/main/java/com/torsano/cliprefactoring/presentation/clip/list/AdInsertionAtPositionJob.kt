/*
 * Requests a full-screen ad for a clip at a known feed position and inserts it, following the same
 * steps as the index-based job. Here the caller supplies the position, the collection count passed
 * as adCount, the request index and autoplay.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.ads.entities.AdMappers
import java.util.UUID

/**
 * Requests an ad for a specific position and inserts it into the feed.
 */
internal class AdInsertionAtPositionJob(
    private val clip: ClipModel,
    private val position: Int,
    private val viewModel: ClipListViewModel,
    private val adCount: Int,
    private val nextClip: ClipModel?,
    private val index: Int,
    private val autoPlay: Boolean,
) {
    suspend fun run() {
        // Mutates the passed clip, so the caller's object keeps this position afterwards.
        clip.currentPosition = position
        clip.adIndex = viewModel.insertedAdClips.size + (if (viewModel.hasPreRollAd) 1 else 0) + 1
        // Shifts the position to a one-based index, so position 4 reports video index 5.
        val videoIndex = position + 1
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
            adCount,
            viewModel.requestClipsAudioFocus(),
            clip.adIndex,
            viewModel.clipAnalyticsHolder.analyticsProperties,
        )
        val adRequest = viewModel.buildAdRequest(clip, nextClip, videoIndex, adCount, impressionAdPlayTrackingId)
        try {
            // requestAd receives index, not position, together with the autoplay flag.
            val adResponse = viewModel.requestAd(clip, nextClip, adRequest, index, autoPlay)
            val clipAd = adResponse?.let { AdMappers.toClipModel(it, clip.categories) }?.also {
                it.lastViewedNonAdClipId = viewModel.openedClipId
            }
            if (clipAd != null) {
                viewModel.insertedAdClips[clip.id] = clipAd
                viewModel.rebuildFeedWithPreRoll(clip.id)
            }
        } finally {
            // Released in every outcome, including failure, so the id never stays scheduled after
            // the job ends.
            viewModel.scheduledClipIds.remove(clip.id)
        }
    }
}
