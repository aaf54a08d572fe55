/*
 * Handles a like tap by choosing the liked or unliked animation from the theme and storing it as
 * the pending animation. It also bumps a shared counter and sets a busy flag, all through Compose
 * state that other code observes.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState
import com.torsano.domain.entities.theme.builders.UiTheme

class LikeToggleAction(
    private val liked: Boolean,
    private val likedCount: Int?,
    private val unlikedCount: Int?,
    private val isLikeVisible: Boolean?,
    private val theme: UiTheme.Theme,
    private val likeAnimationState: MutableState<LikeAnimationState?>,
    private val isLikeBusy: MutableState<Boolean>,
    private val likeCounterState: MutableState<Long>
) : () -> Unit {
    override fun invoke() {
        // A tap is ignored unless isLikeVisible is null, no animation is pending and the count for
        // the target state is known. A further tap is accepted only after likeAnimationState is
        // reset to null.
        val targetCount = if (!liked) likedCount else unlikedCount
        if (isLikeVisible == null && likeAnimationState.value == null && targetCount != null) {
            // Busy is set to true when liking and to false when unliking.
            isLikeBusy.value = !liked
            val animationRes = if (!liked) {
                val res = theme.player.icons.like.animation.liked
                // Each accepted tap raises the counter by one before it is passed to toLottieKey,
                // so a counter of 3 is passed as 4.
                likeCounterState.value++
                res.toLottieKey(likeCounterState.value)
            } else {
                val res = theme.player.icons.like.animation.unliked
                likeCounterState.value++
                res.toLottieKey(likeCounterState.value)
            }
            likeAnimationState.value = animationRes
        }
    }
}
