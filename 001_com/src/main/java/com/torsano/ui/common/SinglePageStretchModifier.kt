/*
 * Builds a composable modifier factory that, when enabled, attaches the stretch nested-scroll
 * connection and a graphics layer, both driven by one Animatable. When disabled it returns the
 * receiver unchanged and remembers no state.
 */
package com.torsano.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

internal fun SinglePageStretchModifier(
    enabledPageStretch: Boolean,
    orientation: Orientation
): @Composable Modifier.() -> Modifier = {
    if (!enabledPageStretch) {
        this
    } else {
        val coroutineScope = rememberCoroutineScope()
        // Starts at rest. Sharing one instance lets the layer draw exactly the offset the
        // connection animates.
        val animatable = remember {
            Animatable(0f)
        }

        val density = LocalDensity.current
        // The 200 dp limit in pixels depends on density, for example 525 px at density 2.625.
        val maxOffsetPx = with(density) { 200.dp.toPx() }

        // Created once per composition with no remember keys, so it keeps the orientation, limit
        // and scope it first received.
        val nestedScrollConnection = remember {
            PageStretchNestedScrollConnection(
                orientation = orientation,
                animatable = animatable,
                maxOffsetPx = maxOffsetPx,
                scope = coroutineScope
            )
        }

        this
            .nestedScroll(nestedScrollConnection)
            .graphicsLayer(CaptureDragTransformLayerBlock(animatable, maxOffsetPx, orientation))
    }
}
