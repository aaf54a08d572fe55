/*
 * Pixel counterpart of the embedded clip spacing values, where null spacings stay null.
 */
package com.torsano.ui.common.clip

internal data class EmbeddedClipLayoutSpacingPx(
    val metadataBottomInset: Int,
    val progressTrackMaximumHeight: Int,
    val metadataToProgressBarSpacing: Int?,
    val progressBarToActionSpacing: Int?
)
