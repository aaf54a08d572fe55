/*
 * Shows a full-size loading spinner centred over an optional background, and hides it from
 * accessibility services. In tooling previews it draws a fixed half-filled ring, so the preview
 * shows a still frame instead of an endless animation.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.clearAndSetSemantics

/**
 * The background defaults to transparent, so only the spinner covers what lies beneath. The color
 * argument applies to the spinner alone.
 */
@Composable
fun ClipLoadingState(
        color: Color,
        backgroundColor: Color = Color.Transparent,
) {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(backgroundColor)
                .clearAndSetSemantics {}, // Hides this indicator completely from screen readers
        contentAlignment = Alignment.TopStart,
    ) {
        // LocalInspectionMode is true only when rendering in tooling previews.
        if (LocalInspectionMode.current) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                progress = { return@CircularProgressIndicator 0.5f },
                color = color,
            )
        } else {
            // Show regular CircularProgressIndicator in actual app
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = color,
            )
        }
    }
}
