/*
 * Holds the spacing inputs, in density-independent units, for laying out an embedded clip's
 * metadata, progress bar and action.
 */
package com.torsano.ui.common.clip

import androidx.compose.ui.unit.Dp

internal data class EmbeddedClipLayoutSpacing(
    val hasMetadataContent: Boolean,
    val hasProgress: Boolean,
    val metadataBottomInset: Dp,
    val progressTrackMaximumHeight: Dp,
    val metadataToProgressBarSpacing: Dp?,
    val progressBarToActionSpacing: Dp?
)
