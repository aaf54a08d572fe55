/*
 * Holds a modifier and video URL so that invoking it as a composable renders ExoPlayerPreview with
 * exactly those arguments.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class ExoPlayerPreviewLambda(
    private val modifier: Modifier,
    private val videoUrl: String,
) {
    @Composable
    operator fun invoke() {
        ExoPlayerPreview(
            modifier = modifier,
            videoUrl = videoUrl,
        )
    }
}
