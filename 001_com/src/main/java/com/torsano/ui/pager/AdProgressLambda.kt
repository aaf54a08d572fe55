/*
 * Updates the skip countdown for the current ad page from a playback tick. Ticks for another page
 * are ignored, and pages that are not skippable ads only toggle ad visibility. Otherwise the
 * scaled elapsed time becomes a fraction of the minimum ad duration, which comes from the VAST
 * skip offset or else the config. Reaching that duration marks the ad skipped.
 */
package com.torsano.ui.pager

import kotlin.math.ceil
import kotlin.ranges.coerceAtLeast

suspend fun PagerViewModel.adProgress(contentState: HomeReloadCoroutine) {
    val page = hostState.pageFlow.value
    if (contentState.pageId != page.id) {
        return
    }
    val pageAdDurationMs: Long? = page.standardAdMetaData?.adResponseInfo?.vastSkipOffsetMs
    val minAdDurationMs = pageAdDurationMs ?: adConfig.minAdDurationMs
    if (!page.isAd || !adConfig.isSkipEnabled || adSkipped || minAdDurationMs <= 0) {
        if (canShowAd()) {
            val visible = adSkipped
            setAdVisible(visible)
        }
        return
    }
    val duration = page.duration
    var elapsed = contentState.elapsed
    // elapsed values this large are taken to be milliseconds and converted to seconds
    if (if (duration > 0) elapsed >= duration * 100f else elapsed >= 1000f) {
        elapsed /= 1000f
    }
    val minAdDurationSec = minAdDurationMs / 1000f
    val progressPercentage = contentState.rate * elapsed
    val adInProgress = progressPercentage < minAdDurationSec
    // Example: a minimum of 5000 ms with rate 1 at 2 s gives progress 0.4 and 3 s left; at 6 s
    // progress caps at 1 and the time left is clamped from -1 to 0.
    val progressValue = (progressPercentage / minAdDurationSec).takeIf { it < 1f } ?: 1f
    val timeLeft = ceil(minAdDurationSec - progressPercentage).toInt().coerceAtLeast(0)
    val newProgress = progressState.value.copy(adInProgress, progressValue, timeLeft)

    progressState.value = newProgress
    host.isAdInProgress.value = adInProgress
    if (!adInProgress) {
        adSkipped = true
    }
}
