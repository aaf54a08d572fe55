/*
 * Clears the shared playing state once a Lottie like-animation should be over: it suspends until
 * the composition loads, then waits out the animation's length; a failed load clears the state at
 * once.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.awaitOrNull
import kotlinx.coroutines.delay
import kotlin.math.roundToLong

internal class LottieAutoHideJob(
    private val target: ClipLikeAnimationPlayback?,
    private val result: LottieCompositionResult?,
    private val playingState: MutableState<ClipLikeAnimationPlayback?>
) {
    suspend fun run() {
        // If either input is null, nothing is timed and the state is left unchanged.
        val stateTarget = target ?: return
        val compositionResult = result ?: return

        // Load composition (suspends until ready)
        val comp = compositionResult.awaitOrNull()
        if (comp == null) {
            // Failed to load -> just clear
            playingState.value = null
            return
        }

        // Wait the animation duration (+ tiny buffer); if still the same target, clear
        delay(comp.duration.roundToLong() + 250L)
        // A newer action may have replaced the state during the wait, and only the original one is
        // cleared.
        if (playingState.value == stateTarget) {
            playingState.value = null
        }
    }
}
