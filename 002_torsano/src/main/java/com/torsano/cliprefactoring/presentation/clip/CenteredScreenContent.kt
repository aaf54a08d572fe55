/*
 * Fills the screen with the background color and centers the instructions content over an input
 * blocker. It is the full-screen counterpart to the sized, rounded-corner variant.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.torsano.cliprefactoring.domain.usecase.clip.InstructionsVariant
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
internal fun AnimatedVisibilityScope.CenteredScreenContent(
    backgroundColor: Color,
    theme: UiTheme.Theme,
    clipState: InstructionsVariant,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentAlignment = Alignment.Center
    ) {
        // Drawn first, so it lies beneath the content while matching the box's full bounds.
        ClipInstructionsInputBlocker(Modifier.matchParentSize())
        // Passes false as the fourth argument, where the sized variant passes true.
        ClipInstructionsContent(Modifier.fillMaxSize(), theme, clipState, false, onClick)
    }
}
