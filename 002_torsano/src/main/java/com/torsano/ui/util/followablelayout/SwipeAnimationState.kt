/*
 * Keeps the Compose state of a swipeable layout: a drag offset, an animated progress that starts
 * at -1 (0 when initially expanded), a status and an expanded flag. open() and close() suspend for the whole 300 ms tween, so
 * they must run in a coroutine.
 */
package com.torsano.ui.util.followablelayout

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

private const val DefaultAnimationDuration = 300
internal class SwipeAnimationState(
    var swipeReactionType: SwipeReactionType,
    val swipeDistance: Float,
    expanded: Boolean
) {
    val offset: MutableFloatState = mutableFloatStateOf(0f)
    val progress: Animatable<Float, AnimationVector1D> = Animatable(if (expanded) 0f else -1f)
    val status: MutableState<FollowableLayoutStatus> =
        mutableStateOf(if (expanded) FollowableLayoutStatus.Opened else FollowableLayoutStatus.Closed)
    val expanded: MutableState<Boolean> = mutableStateOf(expanded)

    suspend fun open() {
        // Set before animating, so the content is already expanded while progress moves toward 0.
        expanded.value = true
        progress.animateTo(0f, animationSpec = tween(DefaultAnimationDuration))
        status.value = FollowableLayoutStatus.Opened
    }

    suspend fun close() {
        // Animates back to the current drag offset, and expanded and status change only after the
        // animation ends.
        progress.animateTo(offset.floatValue, animationSpec = tween(DefaultAnimationDuration))
        expanded.value = false
        status.value = FollowableLayoutStatus.Closed
    }
}
