package com.torsano.ui.util

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

/**
 * While [active], scales the element down and back up in a loop; otherwise it stays at full size.
 */
@Composable
internal fun Modifier.pulsing(active: Boolean): Modifier {
    val scale = remember { Animatable(1f) }
    LaunchedEffect(active) {
        if (active) {
            while (true) {
                PulseAnimator.animatePulse(scale, durationMillis = 300)
            }
        } else {
            scale.snapTo(1f)
        }
    }
    return graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
    }
}
