/*
 * Waits three seconds after being armed, then collapses the bar to MINIMIZED if it is still
 * IN_BETWEEN, expandedFlag is false, and it is neither scrubbing nor expanded. The flag is cleared
 * afterwards whether or not the collapse happened.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.delay

internal class InBetweenDelayReset(
    private val scrubbing: Boolean,
    private val expanded: Boolean,
    private val heightAnim: Animatable<Float, AnimationVector1D>,
    private val alphaAnim: Animatable<Float, AnimationVector1D>,
    private val remainingAlphaAnim: Animatable<Float, AnimationVector1D>,
    private val palette: ClipProgressBarColors,
    private val density: Density,
    private val delayFlag: MutableState<Boolean>,
    private val playerState: MutableState<ProgressBarState>,
    private val expandedFlag: MutableState<Boolean>,
) {
    suspend fun run() {
        // Returns at once unless delayFlag is set, so a run does nothing until other code raises
        // the flag.
        if (!delayFlag.value) return
        delay(timeMillis = 3000L)
        // playerState and expandedFlag are read after the delay, so changes made during the wait
        // count, while scrubbing and expanded are fixed at construction.
        val shouldCollapse = playerState.value == ProgressBarState.IN_BETWEEN && 
                            !expandedFlag.value && 
                            !scrubbing && 
                            !expanded
        if (shouldCollapse) {
            playerState.value = ProgressBarState.MINIMIZED
            animateProgressBar(
                playerState = ProgressBarState.MINIMIZED,
                progressAnimatable = heightAnim,
                primaryColorAnimatable = alphaAnim,
                secondaryColorAnimatable = remainingAlphaAnim,
                colors = palette,
                density = density,
                fastAnimation = false,
            )
        }
        // Not reached if the coroutine is cancelled during the delay or the animation, in which
        // case delayFlag stays true.
        delayFlag.value = false
    }
}
