/*
 * Intercepts user drags before the child scrolls, moves an offset Animatable toward a damped
 * target clamped to ±bound, and reports part of the delta as consumed. On fling, the offset
 * springs back to zero before the child gets the fling.
 */
package com.torsano.ui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.sign

/**
 * Creates a spring effect for the container while the user scrolls.
 *
 * - Add resistance to the offset, which stays within the bound
 * - Return to original position with spring effect on fling
 */
class SpringNestedScrollConnection(
    private val orientation: Orientation,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val bound: Float,
    private val scope: CoroutineScope,
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Only direct user drags move the container; fling-driven and other scroll passes through
        // untouched.
        if (source != NestedScrollSource.UserInput) return Offset.Zero

        val delta = if (orientation == Orientation.Vertical) available.y else available.x
        if (delta == 0f) return Offset.Zero

        val currentOffset = offsetAnimatable.value
        // Resistance grows once displaced. At rest a delta of 100 yields 40, but once the offset's
        // magnitude exceeds 0.1 it yields 15.
        val resistanceFactor = if (abs(currentOffset) > 0.1f) 0.15f else 0.4f
        val resistedDelta = delta * resistanceFactor

        val newOffset = (currentOffset + resistedDelta).coerceIn(-bound, bound)

        // Each event launches a new animateTo, which cancels the previous one, so the offset
        // chases the latest target.
        scope.launch {
            offsetAnimatable.animateTo(
                targetValue = newOffset,
                animationSpec = spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessMediumLow)
            )
        }

        // At most 30% of the raw delta is consumed, so the child still scrolls. At rest, a delta
        // of 100 consumes 30 rather than 40; once displaced, it consumes 15.
        val consumedDelta = sign(delta) * minOf(abs(resistedDelta), abs(delta) * 0.3f)
        return if (orientation == Orientation.Vertical) {
            Offset(0f, consumedDelta)
        } else {
            Offset(consumedDelta, 0f)
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        if (abs(offsetAnimatable.value) > 0.1f) {
            offsetAnimatable.animateTo(
                targetValue = 0f,
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy,
                    stiffness = Spring.StiffnessMedium
                )
            )
        }
        // Since this suspends until the return animation ends, the child receives the untouched
        // fling velocity only afterwards.
        return Velocity.Zero
    }
}
