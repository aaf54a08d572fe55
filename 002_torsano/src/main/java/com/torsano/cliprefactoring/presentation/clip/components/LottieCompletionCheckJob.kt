/*
 * Checks synchronously whether a like-animation has ended and, if so, clears the shared playing
 * state.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.compose.LottieCompositionResult

internal class LottieCompletionCheckJob(
    private val item: ClipLikeAnimationPlayback?,
    private val result: LottieCompositionResult?,
    private val composition: LottieComposition?,
    private val progress: Float,
    private val playingState: MutableState<ClipLikeAnimationPlayback?>
) {
    fun run() {
        val state = item ?: return
        // The state counts as ended on a failed load, or when a composition is present and
        // progress is 0.999 or more (0.9995 qualifies).
        if ((result?.isFailure == true || (composition != null && progress >= 0.999f)) &&
            playingState.value == state
        ) {
            playingState.value = null
        }
    }
}
