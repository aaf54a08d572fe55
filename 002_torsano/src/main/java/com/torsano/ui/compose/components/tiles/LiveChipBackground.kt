/*
 * Paints the circular background of a live chip from the theme. When the chip is unread and the
 * theme gives an unread gradient, it draws a linear gradient whose start and end points are worked
 * out from the chip's measured size. Otherwise it fills the circle with the flat read or unread
 * color. The size is kept in remembered state that starts at IntSize.Zero, so the gradient offsets
 * are computed from a zero size until the chip has been positioned.
 */
package com.torsano.ui.compose.components.tiles

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.gradientPositionOffset

private fun Modifier.liveChipBackground(
    theme: UiTheme.Theme,
    unread: Boolean,
): Modifier = composed {
    val liveChipTheme = theme.tiles.circularTile.liveChip
    val gradientBackground = liveChipTheme.unreadBackgroundGradient
    if (gradientBackground != null && unread) {
        require(gradientBackground != null)
        // The gradient offsets depend on the measured size of the chip
        var sizeState by remember {
            mutableStateOf(IntSize.Zero)
        }
        then(
            onGloballyPositioned {
                // Writing the new size to the state reads by the gradient offsets below, so they
                // are computed again from the real chip size.
                sizeState = it.size
            }
        ).then(
            background(
                Brush.linearGradient(
                    colors = listOf(
                        Color(gradientBackground.startColor),
                        Color(gradientBackground.endColor)
                    ),
                    start = gradientPositionOffset(
                        gradientBackground.startPosition,
                        sizeState
                    ),
                    end = gradientPositionOffset(
                        gradientBackground.endPosition,
                        sizeState
                    )
                ), CircleShape
            )
        )
    } else {
        // This branch also covers an unread chip whose theme has no gradient, which gets
        // unreadBackgroundColor.
        then(
            background(
                Color(if (unread) liveChipTheme.unreadBackgroundColor else liveChipTheme.readBackgroundColor),
                CircleShape,
            )
        )
    }
}
