/*
 * Runs as a plain callback that forwards both overlay states to cancelJob, but only for clips that
 * are ads with an IMAGE page type; for any other clip it does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.remote.dtos.PageType

/**
 * Calls [cancelJob] with both states when the clip is an image ad.
 *
 * @param clip The clip being checked
 * @param showOverlay First state passed to [cancelJob]
 * @param overlayDismissed Second state passed to [cancelJob]
 */
internal class ImageAdVisibilityCheck(
    private val clip: ClipModel,
    private val showOverlay: androidx.compose.runtime.MutableState<Boolean>,
    private val overlayDismissed: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Both checks must hold, so an ad with another page type is skipped.
        if (clip.isAd() && clip.pageType == PageType.IMAGE) {
            cancelJob(showOverlay, overlayDismissed)
        }
    }
}
