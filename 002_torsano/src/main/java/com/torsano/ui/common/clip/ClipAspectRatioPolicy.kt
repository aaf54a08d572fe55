/*
 * Measures the single child into the largest 9:16 box that fits the constraints. The child is
 * centred horizontally across the full max width, and the layout is as tall as the child.
 */
package com.torsano.ui.common.clip

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

internal object ClipAspectRatioPolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // E.g. maxWidth 1080 and maxHeight 1920 give a box of 1080 x 1920, while maxWidth 800
        // gives 800 x 1422. Minimums are reset to zero, so the child may be smaller.
        val width = (constraints.maxHeight * 9 / 16).coerceAtMost(constraints.maxWidth)
        val height = (width * 16 / 9).coerceAtMost(constraints.maxHeight)
        val childConstraints = constraints.copy(
            minWidth = 0,
            maxWidth = width,
            minHeight = 0,
            maxHeight = height,
        )
        val placeable = measurables[0].measure(childConstraints)
        val targetHeight = placeable.height
        val x = (constraints.maxWidth - placeable.width) / 2
        return layout(constraints.maxWidth, targetHeight) {
            placeContent(placeable, x, 0)
        }
    }

    private fun Placeable.PlacementScope.placeContent(placeable: Placeable, x: Int, y: Int) {
        placeable.place(x, y)
    }
}
