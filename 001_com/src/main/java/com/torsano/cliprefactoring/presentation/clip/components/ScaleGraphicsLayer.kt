/*
 * Scales a graphics layer uniformly, to 1 when expanded and 1.26 otherwise, with clipping turned
 * off.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.ui.graphics.GraphicsLayerScope

internal class ScaleGraphicsLayer(
    private val expanded: Boolean,
) {
    fun invoke(scope: GraphicsLayerScope) {
        val scale = if (expanded) 1f else 1.26f
        scope.scaleX = scale
        scope.scaleY = scale
        scope.clip = false
    }
}
