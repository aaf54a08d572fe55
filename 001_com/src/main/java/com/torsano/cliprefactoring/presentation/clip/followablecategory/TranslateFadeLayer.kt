/*
 * Returns a graphics-layer block that shifts the layer vertically by translationY pixels and sets
 * its alpha.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.ui.graphics.GraphicsLayerScope

fun TranslateFadeLayer(translationY: Float, alpha: Float) = { scope: GraphicsLayerScope ->
    scope.translationY = translationY
    scope.alpha = alpha
}
