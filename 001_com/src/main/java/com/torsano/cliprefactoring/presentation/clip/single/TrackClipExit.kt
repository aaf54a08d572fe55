/*
 * Reports a clip's exit to analytics when it is invoked as a no-argument callback. Unless the
 * filter rejects the clip, it clears the view model's dialog, scrubbing and caption flags, then
 * sends either an ad exit event or a regular exit event. Live clips get the reset but no event.
 * The regular event's completion method reads the scrub tracker that ScrubAnalyticsCallback fills
 * in.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.common.LifecycleUtils

internal class TrackClipExit(
    private val filter: (ClipModel) -> Boolean,
    private val clip: ClipModel,
    private val viewModel: SingleClipViewModel,
) : () -> Unit {
    override fun invoke() {
        // The filter sees the clip passed to the constructor, and a true result skips everything
        // below, including the flag reset.
        if (!filter(clip)) {
            // Inside this block, clip is the view model's current clip
            with(viewModel) {
                // These four flags are cleared before the live check, so they are reset even for
                // live clips that send no event.
                followDialogShown = false
                limitDialogShown = false
                isScrubbing = false
                captionShown = false

                // Live clips are not tracked on exit
                if (!clip.isLive()) {
                    // Ad exits send the native ad view when there is one, otherwise the banner ad
                    // view. They also send the normalized duration as a Long, and use details and
                    // label as the ad title and description.
                    if (clip.isAd) {
                        // Track ad exit
                        adAnalytics.trackAdExit(
                            lastViewedNonAdClipId = clip.lastViewedNonAdClipId,
                            clipTitle = clip.title,
                            adId = clip.adId,
                            standardAdMetaData = clip.standardAdMetaData?.nativeAd?.nativeAdView ?: clip.standardAdMetaData?.bannerAd?.bannerAdView,
                            duration = LifecycleUtils.normalizeDuration(clip.duration).toLong(),
                            hasPrimaryAction = clip.primaryAction != null,
                            actionType = clip.primaryAction?.actionType?.name,
                            actionLabel = clip.primaryAction?.label,
                            actionUrl = clip.primaryAction?.url,
                            collectionId = clipKey.collection,
                            trackingPixels = clip.trackingPixels,
                            search = searchInput,
                            adTitle = clip.standardAdMetaData?.details,
                            adDescription = clip.standardAdMetaData?.label,
                            pageType = clip.pageType,
                            type = clipKey.type,
                            viewPosition = clip.currentPosition,
                            categoryId = clip.categories,
                            clipIndex = pageIndex,
                            viewedFullscreen = isLongScreen(),
                            adViewIndex = clip.adIndex,
                            analyticsParams = analyticsParams,
                            adSource = clip.standardAdMetaData?.responseInfo?.adSource,
                            adUnitId = clip.standardAdMetaData?.responseInfo?.adUnitId,
                        )
                    } else {
                        // The result is "scrubbed" only when the last scrub was at most 2000 ms
                        // ago, a duration is known and the scrub ended at or past 95% of that
                        // duration. For a 30000 ms duration, a scrub to 28500 ms or later within
                        // two seconds of exit gives "scrubbed". A zero duration always gives
                        // "natural".
                        val completionMethod = if (
                            System.currentTimeMillis() - scrubTracker.lastScrubTimeMs <= 2000L &&
                            scrubTracker.durationMs > 0 &&
                            scrubTracker.positionMs >= (scrubTracker.durationMs * 0.95f)
                        ) {
                            "scrubbed"
                        } else {
                            "natural"
                        }
                        // Unlike the ad event, this one passes the whole clip along with its
                        // caption setting and the computed completion method.
                        clipAnalytics.trackClipExit(
                            clip = clip,
                            view_position = clip.currentPosition,
                            collectionId = clipKey.collection,
                            search = searchInput,
                            type = clipKey.type,
                            index = pageIndex,
                            captionsOnClip = clip.captionEnabled,
                            fullscreen = isLongScreen(),
                            watchCompletedMethod = completionMethod,
                            analyticsParams = analyticsParams,
                        )
                    }
                }
            }
        }
    }
}
