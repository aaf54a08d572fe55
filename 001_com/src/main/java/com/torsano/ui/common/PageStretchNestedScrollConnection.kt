/*
 * Turns user drags into a damped "stretch" offset held in a shared Animatable, and springs that
 * offset back to zero when a fling starts. onPreScroll scales each drag delta, clamps the running
 * offset to ±maxOffsetPx, and launches an animation toward it in the given scope, while reporting
 * part of the delta as consumed. onPreFling suspends until the offset returns to rest. Scrolls
 * that do not come from user input pass through untouched.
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

internal class PageStretchNestedScrollConnection(
    private val orientation: Orientation,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val maxOffsetPx: Float,
    private val scope: CoroutineScope
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (source != NestedScrollSource.UserInput) {
            return Offset.Zero
        }

        val delta = if (orientation == Orientation.Vertical) {
            available.y
        } else {
            available.x
        }

        if (delta == 0f) {
            return Offset.Zero
        }

        // Drags feel stiffer once the page is already stretched: past 0.1 px only 15% of a delta
        // moves it, and at rest 40% does, so a 50 px drag at rest adds 20 px.
        val resistanceFactor = if (abs(animatable.value) > 0.1f) 0.15f else 0.4f
        val newOffset = delta * resistanceFactor
        // With maxOffsetPx 500 and a current value of 495, adding 20 clamps to 500.
        val targetValue = (animatable.value + newOffset)
            .coerceIn(-maxOffsetPx, maxOffsetPx)

        // A new animateTo on the same Animatable cancels any animation still running, so the
        // offset follows the latest target.
        scope.launch {
            animatable.animateTo(targetValue)
        }

        // Consumption is capped at 30% of the delta: a 50 px drag at rest gives newOffset 20 but
        // consumes 15, leaving 35 px for the child to scroll.
        val consumed = abs(newOffset).coerceAtMost(abs(delta) * 0.3f)

        return if (orientation == Orientation.Vertical) {
            Offset(0f, sign(delta) * consumed)
        } else {
            Offset(sign(delta) * consumed, 0f)
        }
    }

    /**
     * Consumes no velocity, so the whole fling still reaches the child after the spring-back
     * finishes.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        if (abs(animatable.value) > 0.1f) {
            animatable.animateTo(
                targetValue = 0f,
                animationSpec = spring(
                    dampingRatio = Spring.DampingRatioMediumBouncy,
                    stiffness = Spring.StiffnessMedium
                )
            )
        }
        return Velocity.Zero
    }
}
