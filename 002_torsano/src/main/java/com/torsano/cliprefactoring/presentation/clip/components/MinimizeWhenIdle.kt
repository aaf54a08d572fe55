/*
 * Collapses the bar from IN_BETWEEN to MINIMIZED at once, with no wait, when nothing holds it
 * open.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

internal class MinimizeWhenIdle(
    private val expanded: Boolean,
    private val scrubbing: Boolean,
    private val heightAnim: Animatable<Float, AnimationVector1D>,
    private val alphaAnim: Animatable<Float, AnimationVector1D>,
    private val remainingAlphaAnim: Animatable<Float, AnimationVector1D>,
    private val palette: ClipProgressBarColors,
    private val density: Density,
    private val expandedFlag: MutableState<Boolean>,
    private val playerState: MutableState<ProgressBarState>,
    private val delayFlag: MutableState<Boolean>,
) {
    suspend fun run() {
        // This is the same test as InBetweenDelayReset, except that delayFlag must be false, so no
        // collapse happens here while a timed one is pending. For example, IN_BETWEEN,
        // expandedFlag false, not expanded, not scrubbing and delayFlag false gives MINIMIZED.
        val shouldMinimize = !expanded && 
                            !scrubbing && 
                            !expandedFlag.value && 
                            playerState.value == ProgressBarState.IN_BETWEEN && 
                            !delayFlag.value
        if (shouldMinimize) {
            // The state is set before animating, so concurrent readers already see MINIMIZED.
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
    }
}
