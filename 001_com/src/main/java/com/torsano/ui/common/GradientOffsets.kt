/*
 * Maps a theme gradient position to a point in a box of the given pixel size: left and top edges
 * are 0, right and bottom edges are the full width or height, and centres are half.
 */
package com.torsano.ui.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.entities.theme.builders.UiTheme.Theme.Gradient.GradientPosition

fun gradientPositionOffset(position: UiTheme.Theme.Gradient.GradientPosition, size: IntSize): Offset {
    return when (position) {
        GradientPosition.TopLeft -> Offset(0f, 0f)
        GradientPosition.TopCenter -> Offset(size.width / 2f, 0f)
        GradientPosition.TopRight -> Offset(size.width.toFloat(), 0f)
        GradientPosition.CenterLeft -> Offset(0f, size.height / 2f)
        // Float division keeps the fraction, so a 101 by 50 size gives Offset(50.5, 25).
        GradientPosition.Center -> Offset(size.width / 2f, size.height / 2f)
        GradientPosition.CenterRight -> Offset(size.width.toFloat(), size.height / 2f)
        GradientPosition.BottomLeft -> Offset(0f, size.height.toFloat())
        GradientPosition.BottomCenter -> Offset(size.width / 2f, size.height.toFloat())
        GradientPosition.BottomRight -> Offset(size.width.toFloat(), size.height.toFloat())
    }
}
