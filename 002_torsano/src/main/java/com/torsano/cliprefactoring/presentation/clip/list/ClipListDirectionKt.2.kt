/*
 * Extension functions on ClipListViewModel report analytics when the list leaves a clip, which is
 * identified by id. Each function reads one snapshot of clipListState and finds the clip in the
 * current feed. It then takes one of two branches: ad clips emit an ad-skipped event and then an
 * ad-finished event through clipAdsAnalyticsManager, while regular clips first call
 * trackFinishedClip and then send a direction event through clipAnalyticsManager. The two
 * functions differ only in that direction event, trackNextClip for the viewed path and
 * trackPreviousClip for the skipped path. Context such as clipKey, searchInput and
 * clipAnalyticsHolder.params is read from the view model at call time.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.ui.common.toMillis

// Reports analytics for the clip with the given id: ad events when it is an ad,
// otherwise the finished clip followed by the clip change event.
fun ClipListViewModel.trackPreviousClipViewed(previousClipId: String) {
    // The state is read once, so the clip lookup and the total reported below come from the same
    // snapshot.
    val state = clipListState.value
    // When no feed is loaded, nothing is reported and the function returns without side effects.
    val currentClipFeed = state.clipFeed ?: return
    // The lookup matches on id and takes the first match if ids repeat; an id that is not in the
    // current feed ends the function silently.
    val previousClip = currentClipFeed.clips.firstOrNull { it.id == previousClipId } ?: return
    // Ad clips never reach trackFinishedClip; they produce exactly two events, skipped and then
    // finished, in that order.
    if (previousClip.isAd) {
        // adProvider prefers the native ad view and falls back to the banner ad view, so it is
        // null only when neither is present. isCtaRequired is true whenever a primary action
        // exists, so a clip with a primaryAction but no url still reports true, with ctaUrl null.
        // Only this call receives impressionTrackers.
        clipAdsAnalyticsManager.trackAdSkipped(
            clipId = previousClip.lastViewedNonAdClipId,
            adName = previousClip.title,
            adId = previousClip.adId,
            adProvider = previousClip.standardAdMetaData?.nativeAd?.nativeAdView ?: previousClip.standardAdMetaData?.bannerAd?.bannerAdView,
            durationMillis = previousClip.duration.toMillis(),
            isCtaRequired = previousClip.primaryAction != null,
            ctaType = previousClip.primaryAction?.actionType?.name,
            ctaText = previousClip.primaryAction?.text,
            ctaUrl = previousClip.primaryAction?.url,
            type = clipKey.collection,
            searchInput = searchInput,
            adFormat = previousClip.standardAdMetaData?.adFormat,
            auctionId = previousClip.standardAdMetaData?.googleAdResponseId,
            pageType = previousClip.pageType,
            contextId = clipKey.type,
            currentIndex = previousClip.currentPosition,
            category = previousClip.categories,
            total = currentClipFeed.total,
            masterId = requestClipsAudioFocus(),
            adIndex = previousClip.adIndex,
            analyticsProperties = clipAnalyticsHolder.params,
            impressionTrackers = previousClip.trackingPixels,
            adSource = previousClip.standardAdMetaData?.responseInfo?.adSource,
            adSourceId = previousClip.standardAdMetaData?.responseInfo?.adUnitId
        )
        // This call takes the same arguments as the skipped event except impressionTrackers.
        // requestClipsAudioFocus() is invoked again here, so each event carries the result of its
        // own call.
        clipAdsAnalyticsManager.trackAdFinished(
            clipId = previousClip.lastViewedNonAdClipId,
            adName = previousClip.title,
            adId = previousClip.adId,
            adProvider = previousClip.standardAdMetaData?.nativeAd?.nativeAdView ?: previousClip.standardAdMetaData?.bannerAd?.bannerAdView,
            durationMillis = previousClip.duration.toMillis(),
            isCtaRequired = previousClip.primaryAction != null,
            ctaType = previousClip.primaryAction?.actionType?.name,
            ctaText = previousClip.primaryAction?.text,
            ctaUrl = previousClip.primaryAction?.url,
            type = clipKey.collection,
            searchInput = searchInput,
            adFormat = previousClip.standardAdMetaData?.adFormat,
            auctionId = previousClip.standardAdMetaData?.googleAdResponseId,
            pageType = previousClip.pageType,
            contextId = clipKey.type,
            currentIndex = previousClip.currentPosition,
            category = previousClip.categories,
            total = currentClipFeed.total,
            masterId = requestClipsAudioFocus(),
            adIndex = previousClip.adIndex,
            analyticsProperties = clipAnalyticsHolder.params,
            adSource = previousClip.standardAdMetaData?.responseInfo?.adSource,
            adSourceId = previousClip.standardAdMetaData?.responseInfo?.adUnitId
        )
    } else {
        // This runs before the direction event, so the finished event for the clip is recorded
        // first.
        trackFinishedClip()
        // The move is reported as a next-clip event. clipIndex comes from the clip's own
        // currentPosition rather than its position in the clips list, and isSound carries
        // captionEnabled.
        clipAnalyticsManager.trackNextClip(
            clip = previousClip,
            clipIndex = previousClip.currentPosition,
            type = clipKey.collection,
            searchInput = searchInput,
            contextId = clipKey.type,
            total = currentClipFeed.total,
            isSound = previousClip.captionEnabled,
            masterId = requestClipsAudioFocus(),
            analyticsProperties = clipAnalyticsHolder.params
        )
    }
}

/**
 * This mirrors trackPreviousClipViewed step by step, with the same early returns when no feed is
 * loaded or the id is not found; only the regular-clip event differs.
 */
fun ClipListViewModel.trackPreviousClipSkipped(previousClipId: String) {
    val state = clipListState.value
    val currentClipFeed = state.clipFeed ?: return
    val previousClip = currentClipFeed.clips.firstOrNull { it.id == previousClipId } ?: return
    // Ad handling matches the viewed path: a skipped event and then a finished event, with the
    // same field mappings.
    if (previousClip.isAd) {
        clipAdsAnalyticsManager.trackAdSkipped(
            clipId = previousClip.lastViewedNonAdClipId,
            adName = previousClip.title,
            adId = previousClip.adId,
            adProvider = previousClip.standardAdMetaData?.nativeAd?.nativeAdView ?: previousClip.standardAdMetaData?.bannerAd?.bannerAdView,
            durationMillis = previousClip.duration.toMillis(),
            isCtaRequired = previousClip.primaryAction != null,
            ctaType = previousClip.primaryAction?.actionType?.name,
            ctaText = previousClip.primaryAction?.text,
            ctaUrl = previousClip.primaryAction?.url,
            type = clipKey.collection,
            searchInput = searchInput,
            adFormat = previousClip.standardAdMetaData?.adFormat,
            auctionId = previousClip.standardAdMetaData?.googleAdResponseId,
            pageType = previousClip.pageType,
            contextId = clipKey.type,
            currentIndex = previousClip.currentPosition,
            category = previousClip.categories,
            total = currentClipFeed.total,
            masterId = requestClipsAudioFocus(),
            adIndex = previousClip.adIndex,
            analyticsProperties = clipAnalyticsHolder.params,
            impressionTrackers = previousClip.trackingPixels,
            adSource = previousClip.standardAdMetaData?.responseInfo?.adSource,
            adSourceId = previousClip.standardAdMetaData?.responseInfo?.adUnitId
        )
        // As above, the finished event omits impressionTrackers and makes its own
        // requestClipsAudioFocus() call.
        clipAdsAnalyticsManager.trackAdFinished(
            clipId = previousClip.lastViewedNonAdClipId,
            adName = previousClip.title,
            adId = previousClip.adId,
            adProvider = previousClip.standardAdMetaData?.nativeAd?.nativeAdView ?: previousClip.standardAdMetaData?.bannerAd?.bannerAdView,
            durationMillis = previousClip.duration.toMillis(),
            isCtaRequired = previousClip.primaryAction != null,
            ctaType = previousClip.primaryAction?.actionType?.name,
            ctaText = previousClip.primaryAction?.text,
            ctaUrl = previousClip.primaryAction?.url,
            type = clipKey.collection,
            searchInput = searchInput,
            adFormat = previousClip.standardAdMetaData?.adFormat,
            auctionId = previousClip.standardAdMetaData?.googleAdResponseId,
            pageType = previousClip.pageType,
            contextId = clipKey.type,
            currentIndex = previousClip.currentPosition,
            category = previousClip.categories,
            total = currentClipFeed.total,
            masterId = requestClipsAudioFocus(),
            adIndex = previousClip.adIndex,
            analyticsProperties = clipAnalyticsHolder.params,
            adSource = previousClip.standardAdMetaData?.responseInfo?.adSource,
            adSourceId = previousClip.standardAdMetaData?.responseInfo?.adUnitId
        )
    } else {
        // The finished-clip event again comes before the direction event.
        trackFinishedClip()
        // The move is reported as a previous-clip event, with the same argument mapping as the
        // trackNextClip call in the viewed path.
        clipAnalyticsManager.trackPreviousClip(
            clip = previousClip,
            clipIndex = previousClip.currentPosition,
            type = clipKey.collection,
            searchInput = searchInput,
            contextId = clipKey.type,
            total = currentClipFeed.total,
            isSound = previousClip.captionEnabled,
            masterId = requestClipsAudioFocus(),
            analyticsProperties = clipAnalyticsHolder.params
        )
    }
}
