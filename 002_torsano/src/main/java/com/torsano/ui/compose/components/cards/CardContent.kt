/*
 * Declares composable lambdas that take a Modifier for the cover image, video, overlay and badge
 * slots; all of them draw nothing except the 16:9 video preview.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Draws nothing and ignores the Modifier it receives, so it takes no layout space.
 */
internal val emptyCoverImageContent: @Composable (Modifier) -> Unit = {}

internal val emptyVideoContent: @Composable (Modifier) -> Unit = {}

internal val emptyOverlayContent: @Composable (Modifier) -> Unit = {}

// Placeholder box in 16:9 shown in place of the video
internal val videoContentPreview: @Composable (Modifier) -> Unit = { mediaModifier ->
    Box(
        modifier =
        mediaModifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .background(Color(0xFF24324A)),
    )
}

/**
 * Ignores both the Modifier and the callback, so the callback never runs.
 */
internal val emptyBadgeContent: @Composable (Modifier, () -> Unit) -> Unit = { _, _ -> }
