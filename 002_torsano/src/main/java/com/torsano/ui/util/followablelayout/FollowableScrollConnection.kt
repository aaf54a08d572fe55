/*
 * Maps nested scroll events onto a followable layout's offset, which runs from 0 (open) up to the
 * current maxOffset (closed). The scroll callbacks launch snap lambdas in scope instead of moving
 * the offset directly, and they report the horizontal delta as consumed. A fling then settles the
 * offset at one end and updates expanded and status on the shared stateHolder.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

/**
 * A [NestedScrollConnection] that drives the offset animation of a followable layout.
 *
 * [onPreScroll] intercepts leftward drags (consuming horizontal delta while the offset is positive), and
 * [onPostScroll] intercepts rightward drags (consuming the horizontal delta).
 * [onPreFling] animates the offset to either fully open (≤100px) or fully close (>100px) depending on how far the
 * layout was dragged.
 */
internal class FollowableScrollConnection(
    private val offset: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val maxOffsetState: State<Float>,
    private val stateHolder: SwipeAnimationState,
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Delegated, so maxOffset is read again from the state each time it is used.
        val maxOffset: Float by maxOffsetState
        return when {
            available.x > 0.0f -> super.onPreScroll(available, source)
            // Side-effect scrolls, such as those driven by a fling, are never intercepted here.
            source == NestedScrollSource.SideEffect -> super.onPreScroll(available, source)
            isHorizontalDominant(available) && offset.value > 0.0f -> {
                val remaining: Float = offset.value
                // Example: maxOffset 300, offset 100 and available.x -50 give remaining 100,
                // consumed 50, target 50 and a returned Offset(-50, 0).
                val consumed: Float = minOf(abs(available.x), remaining)
                val target: Float = (offset.value - consumed).coerceIn(0.0f, maxOffset)
                scope.launch { FlingSnapLambda(offset, target)(this) }
                // Once the offset reaches 0, pre-scroll passes through to the parent.
                Offset(-consumed, 0.0f)
            }
            else -> super.onPreScroll(available, source)
        }
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        val maxOffset: Float by maxOffsetState
        return when {
            source == NestedScrollSource.SideEffect -> super.onPostScroll(consumed, available, source)
            isHorizontalDominant(available) && available.x > 0.0f -> {
                // When the offset is already at maxOffset, a further rightward drag marks the
                // layout closed instead of animating.
                if (offset.value == maxOffset) {
                    stateHolder.expanded.value = false
                    stateHolder.status.value = FollowableLayoutStatus.Closed
                } else {
                    // Example: offset 100, available.x 40 and maxOffset 300 give a target of 140.
                    val target: Float = (available.x + offset.value).coerceIn(0.0f, maxOffset)
                    scope.launch { ReleaseSnapLambda(offset, target)(this) }
                }
                // The whole horizontal delta is reported as consumed in both branches.
                Offset(available.x, 0.0f)
            }
            else -> super.onPostScroll(consumed, available, source)
        }
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val maxOffset: Float = maxOffsetState.value
        // The 100px threshold tests only the current offset; fling velocity is not considered.
        if (offset.value > 100.0f) {
            // Launched in scope, so onPreFling returns before the animation ends, and status
            // changes only after it completes.
            scope.launch {
                offset.animateTo(maxOffset)
                stateHolder.expanded.value = false
                stateHolder.status.value = FollowableLayoutStatus.Closed
            }
        } else {
            scope.launch {
                offset.animateTo(0.0f)
                stateHolder.status.value = FollowableLayoutStatus.Opened
            }
        }
        // The default implementation consumes no velocity, which leaves the fling to the child.
        return super.onPreFling(available)
    }
}
