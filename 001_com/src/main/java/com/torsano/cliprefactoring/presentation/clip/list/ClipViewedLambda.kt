/*
 * Records analytics when a clip becomes the viewed clip, finding it by id in the current feed and
 * using its stored position when none is passed. An ad clip triggers a new ads request and an
 * ad-viewed event. Any other clip becomes the last viewed clip, is stamped onto every ad in the
 * feed and sends a clip-viewed event. Every call ends by setting the opened reason to SWIPE, so
 * later views report SWIPE unless another write changes it.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import android.view.View
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.domain.entities.OpenedReason
import com.torsano.ui.common.LifecycleUtils

internal class ClipViewedLambda(private val viewModel: ClipListViewModel) : (String, Int?) -> Unit {

    override fun invoke(clipId: String, position: Int?) {
        val uiState = viewModel.uiState.value
        // Nothing is tracked when no feed is loaded or the id is not in it.
        val clipFeed = uiState.clipFeed ?: return
        val analyticsCollectionCount = analyticsCollectionCount(clipFeed)
        val currentClip = clipFeed.clips.find { it.id == clipId } ?: return
        val currentPosition = position ?: currentClip.currentPosition
        val clipKey = viewModel.clipKey
        // The category event needs a category id and a false analyticsSent; setting the flag
        // afterwards stops later views from sending it again.
        if (clipKey.categoryId != null && !viewModel.analyticsSent) {
            viewModel.analyticsEvents.trackCategoryClipViewed(
                currentClip,
                currentPosition,
                clipKey.collection,
                clipKey.categoryId,
                viewModel.searchInput,
                viewModel.feedParams.isDeeplink(),
                clipKey.type,
                analyticsCollectionCount,
                currentClip.captionEnabled,
                viewModel.isCaptionAllowed(),
                viewModel.refreshHandler.analyticsAttributes
            )
            viewModel.analyticsSent = true
        }
        if (currentClip.isAd) {
            val clips = viewModel.uiState.value.clipFeed?.clips
            if (clips != null) {
                // Index right after the last viewed non-ad clip
                val lastViewedIndex = clips.filter { !it.isAd }
                    .indexOfLast { viewModel.viewedClipIds.containsKey(it.id) }
                // Example: non-ad clips A, B, C with A and B viewed give index 1, so ads are
                // requested from 2; with none viewed, from 0.
                viewModel.requestAds(if (lastViewedIndex >= 0) lastViewedIndex + 1 else 0, false)
            }
            val clipAnalyticsEvents = viewModel.analyticsNonAd
            val standardAdMetaData = currentClip.standardAdMetaData
            // Native ad view, falling back to the banner view
            val nativeAdView: View? = standardAdMetaData?.nativeAd?.nativeAdView
                ?: standardAdMetaData?.bannerAd?.bannerAdView
            val duration: Long = LifecycleUtils.toMillis(currentClip.duration)
            val primaryAction = currentClip.primaryAction
            clipAnalyticsEvents.trackAdViewed(
                currentClip.lastViewedNonAdClipId,
                currentClip.title,
                currentClip.adId,
                nativeAdView,
                duration,
                primaryAction != null,
                primaryAction?.actionType?.name,
                primaryAction?.actionText,
                primaryAction?.actionUrl,
                clipKey.collection,
                currentClip.trackingPixels,
                viewModel.searchInput,
                standardAdMetaData?.adType,
                standardAdMetaData?.adTag,
                currentClip.pageType,
                clipKey.type,
                currentPosition,
                currentClip.categories,
                analyticsCollectionCount,
                viewModel.isCaptionAllowed(),
                currentClip.adIndex,
                viewModel.refreshHandler.analyticsAttributes,
                standardAdMetaData?.responseInfo?.adSource,
                standardAdMetaData?.responseInfo?.adUnitId
            )
        } else {
            viewModel.lastViewedClipId = clipId
            // Each ad in the feed records this clip as its preceding non-ad clip, which
            // trackAdViewed reports when that ad is later viewed.
            for (adClip in clipFeed.clips.filter { it.isAd }) {
                adClip.lastViewedNonAdClipId = clipId
            }
            viewModel.analyticsEvents.trackClipViewed(
                currentClip,
                currentPosition,
                viewModel.uiState.value.openedReason,
                viewModel.clipKey.collection,
                viewModel.searchInput,
                viewModel.clipKey.type,
                analyticsCollectionCount,
                currentClip.captionEnabled,
                viewModel.isCaptionAllowed(),
                viewModel.refreshHandler.analyticsAttributes
            )
        }
        val uiStateFlow = viewModel.uiStateFlow
        // Retries compareAndSet until no other write lands between the read and the update, so
        // only openedReason changes and concurrent changes to other fields are kept.
        while (true) {
            val value = uiStateFlow.value
            if (uiStateFlow.compareAndSet(value, value.copy(openedReason = OpenedReason.SWIPE))) {
                break
            }
        }
    }
}
