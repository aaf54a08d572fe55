/*
 * Compares the latest liked flag and item id for a like control with remembered state, and decides
 * whether to start a like or unlike animation. The state holders persist between calls, and
 * idState and likedFlagState carry the previous call's values for comparison. An optimistic value
 * in likedState suppresses the animation once the matching echo arrives.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState
import com.torsano.domain.entities.theme.builders.UiTheme

internal fun ClipTrackingEffect(
    targetLiked: Boolean,
    targetId: String,
    pendingValue: Boolean?,
    theme: UiTheme.Theme,
    likedState: MutableState<Boolean?>,
    idState: MutableState<String?>,
    likedFlagState: MutableState<Boolean>,
    likeCountState: MutableState<Long>,
    animationState: MutableState<ClipLikeAnimationPlayback?>,
) {
    // True when the incoming flag equals a value set optimistically earlier. That echo is treated
    // as already shown and must not animate again.
    val optimisticEchoJustHandled = likedState.value == targetLiked
    // A changed id means a different item, so the first value seen for it never animates.
    if (targetId == idState.value) {
        if (pendingValue == null) {
            // same item, liked state changed and it wasn't the echo of
            // a like we just acknowledged optimistically — animate.
            if (
                targetLiked != likedFlagState.value && !optimisticEchoJustHandled
            ) {
                // Both branches increment the counter and pass the new count to toLottieState,
                // together with the theme's liked or unliked animation.
                val newAnimationState = if (targetLiked) {
                    likeCountState.value = likeCountState.value + 1
                    theme.player.icons.like.animation.liked.let {
                        toLottieState(it, likeCountState.value)
                    }
                } else {
                    likeCountState.value = likeCountState.value + 1
                    theme.player.icons.like.animation.unliked.let {
                        toLottieState(it, likeCountState.value)
                    }
                }
                animationState.value = newAnimationState
            }
        }
    }

    // once our optimistic flag has been matched, clear it.
    if (optimisticEchoJustHandled) {
        likedState.value = null
    }

    // These are recorded last so that the next call compares against this call's values.
    idState.value = targetId
    likedFlagState.value = targetLiked
}
