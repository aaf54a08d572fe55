/*
 * Helpers for ad playback: sizing a video frame inside its container, checking whether an icon
 * overlay shows at a playback position, normalizing string attributes and opening a link in a
 * browser.
 */
package com.torsano.ui.ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.Color
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay

internal val brandColor: Color = Color(0xFF4FADCA)

/**
 * Returns a VastVideoFrameBounds that fits a landscape video inside the container,
 * centered and never cropped. Invalid sizes and videos that are not wider than tall
 * yield the full container.
 *
 * @param videoW  video width
 * @param videoH  video height
 */
internal fun fitAspectRatio(
    containerW: Int, containerH: Int,
    videoW: Int?, videoH: Int?,
): VastVideoFrameBounds {
    val w = videoW?.takeIf { it > 0 } ?: return VastVideoFrameBounds(0, 0, containerW, containerH)
    val h = videoH?.takeIf { it > 0 } ?: return VastVideoFrameBounds(0, 0, containerW, containerH)
    if (containerW <= 0 || containerH <= 0) return VastVideoFrameBounds(0, 0, containerW, containerH)
    if (w <= h) return VastVideoFrameBounds(0, 0, containerW, containerH)

    val videoRatio     = w.toFloat() / h

    // Fit to width, then shrink to the container height if needed
    val fh = (containerW / videoRatio).toInt().coerceAtMost(containerH)
    // Example: a 1080x1920 container and a 1920x1080 video give a ratio of about 1.78, fh 607 and
    // fw 1079, so the frame sits at (0, 656).
    val fw = (fh * videoRatio).toInt().coerceAtMost(containerW)
    val fx = (containerW - fw) / 2
    val fy = (containerH - fh) / 2
    return VastVideoFrameBounds(fx, fy, fw, fh)
}

/**
 * A missing offset counts as zero, and a missing duration keeps the overlay active from then on.
 * The end is exclusive, so offset 1000 with duration 500 is active for 1000 through 1499.
 */
internal fun StorytellerAdIconOverlay.isActiveAt(positionMs: Long): Boolean {
    val start = offsetMs ?: 0L
    if (positionMs < start) return false
    val duration = durationMs ?: return true
    return positionMs < start + duration
}

internal fun String?.toLowerCaseTrimmed(): String? = this?.trim()?.lowercase()

/**
 * Trims first, then accepts zero and positive whole numbers; negatives and non-numeric text give
 * null.
 */
internal fun String?.takeIfPositiveInt(): Int? =
    this?.trim()?.toIntOrNull()?.takeIf { it >= 0 }

internal fun Context.openInBrowser(url: String?) {
    if (url.isNullOrBlank()) return
    // Exceptions thrown while starting the activity are caught and dropped, so the call never
    // throws.
    runCatching {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
            }
        )
    }
}
