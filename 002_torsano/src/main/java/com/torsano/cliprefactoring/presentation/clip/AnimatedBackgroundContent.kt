/*
 * Draws the instructions content inside a square box of the given size. The box has the background
 * color with 12dp rounded corners, and the function runs as an extension on an animated visibility
 * scope.
 */
package com.torsano.cliprefactoring.presentation.clip

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.torsano.cliprefactoring.domain.usecase.clip.InstructionsVariant
import com.torsano.domain.entities.theme.builders.UiTheme

@Composable
internal fun AnimatedVisibilityScope.AnimatedBackgroundContent(
    size: Dp,
    backgroundColor: Color,
    theme: UiTheme.Theme,
    clipState: InstructionsVariant,
    onClick: () -> Unit,
) {
    // size sets both width and height, so the box is always square.
    Box(
        modifier = Modifier
            .size(size)
            .background(
                color = backgroundColor,
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        // Passes true as the fourth argument, where the full-screen variant passes false. The
        // content fills the whole box.
        ClipInstructionsContent(Modifier.fillMaxSize(), theme, clipState, true, onClick)
    }
}
