/*
 * Returns a graphics-layer block that applies a fixed alpha, the same as AlphaLayer.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.ui.graphics.GraphicsLayerScope

fun FadeLayer(
    alpha: Float
) = { scope: GraphicsLayerScope ->
    scope.alpha = alpha
}
