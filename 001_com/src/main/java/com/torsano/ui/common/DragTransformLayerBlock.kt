/*
 * Applies a drag to a graphics layer. The element is shifted by 30% of the animated offset and
 * stretched slightly along the drag axis, growing with the drag progress. Scaling is anchored at
 * the edge opposite the drag direction.
 */
package com.torsano.ui.common

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

import kotlin.math.abs

internal class DragTransformLayerBlock(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val size: Float,
    private val orientation: Orientation
) : Function1<GraphicsLayerScope, kotlin.Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        val rawOffset: Float = animatable.value
        // Progress is the offset as a fraction of size, clamped to 0..1, so dragging past the size
        // adds no more stretch.
        val progress: Float = abs(rawOffset / size).coerceIn(0f, 1f)
        // smoothstep easing of the drag progress
        val elastic: Float = progress * progress * (3.0f - 2.0f * progress)
        if (orientation == Orientation.Vertical) {
            // Continuing the example: translationY 150, scaleX 1.0025, scaleY 1.0075, so the
            // stretch is mostly along the drag axis.
            scope.translationY = rawOffset * 0.3f
            scope.scaleX = 1.0f + elastic * 0.005f
            scope.scaleY = 1.0f + elastic * 0.015f
            // A positive or zero offset anchors the scale at the top edge and a negative one at
            // the bottom.
            scope.transformOrigin = TransformOrigin(0.5f, if (rawOffset >= 0.0f) 0.0f else 1.0f)
        } else {
            scope.translationX = rawOffset * 0.3f
            scope.scaleX = 1.0f + elastic * 0.015f
            scope.scaleY = 1.0f + elastic * 0.005f
            scope.transformOrigin = TransformOrigin(if (rawOffset >= 0.0f) 0.0f else 1.0f, 0.5f)
        }
    }
}
