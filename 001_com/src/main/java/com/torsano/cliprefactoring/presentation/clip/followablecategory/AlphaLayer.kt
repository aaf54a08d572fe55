/*
 * Returns a graphics-layer block that sets the layer's alpha to the given value.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.ui.graphics.GraphicsLayerScope

fun AlphaLayer(alpha: Float) = { it: GraphicsLayerScope -> it.alpha = alpha }
