/*
 * Requests a full-screen pre-roll ad for the clip that a pending pre-roll is tied to, after first
 * recording an ad opportunity. The returned ad becomes the pre-roll clip only if the feed is still
 * waiting on this same request and clip. The pending pre-roll is then cleared for this request.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.ads.entities.AdMappers

internal suspend fun ClipListViewModel.showClipAd(
    clip: ClipModel,
    clipIndex: Int,
    adRequestId: String,
    collectionItemsSize: Int,
    adjacentClip: ClipModel
) {
    // Skips unless a pre-roll is pending for exactly this clip.
    if (!preRollInserted || preRollRelatedClipId != clip.id) return
    clip.adIndex = 1
    // The ad sits one slot after its clip, so a clip at index 3 gives 4.
    val relatedAdIndex = clipIndex + 1

    analyticsManager.adOpportunity(
        clip.id,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        adContext,
        adRequestId,
        "fullScreen",
        null,
        clipKey.collection,
        feedTitle,
        null,
        null,
        clip.pageType,
        clipKey.type,
        relatedAdIndex,
        clip.categories,
        collectionItemsSize,
        isDefaultFeedType(),
        clip.adIndex,
        clipAnalyticsHolder.id
    )

    val adRequest = buildAdRequest(clip, adjacentClip, relatedAdIndex, collectionItemsSize, adRequestId)
    try {
        requestAd(clip, adjacentClip, adRequest, 0, true)?.let { ad ->
            val currentState = feedState
            // Rechecked after the suspending request, because the pending pre-roll or feed state
            // may have changed meanwhile; a stale ad is dropped.
            if (
                preRollInserted &&
                preRollRelatedClipId == clip.id &&
                currentState is WaitingOpeningPreRoll &&
                currentState.adRequestId == adRequestId &&
                currentState.relatedClipId == clip.id
            ) {
                preRollClip = AdMappers.toClipModel(ad, clip.categories).apply {
                    lastViewedNonAdClipId = null
                }
                rebuildFeedWithPreRoll(reason = null)
            }
        }
    } finally {
        // Runs whether the ad arrived, was dropped or the request threw.
        clearPreRollIfMatch(adRequestId, clip.id)
    }
}
