/*
 * Drives the progress bar into SCRUBBING while scrubbing is true, and back to IN_BETWEEN once it
 * stops. It shares playerState with the other transitions. scrubFlag is lowered on entry and
 * raised only on release.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

internal class ScrubbingTransition(
    private val scrubbing: Boolean,
    private val heightAnim: Animatable<Float, AnimationVector1D>,
    private val alphaAnim: Animatable<Float, AnimationVector1D>,
    private val remainingAlphaAnim: Animatable<Float, AnimationVector1D>,
    private val palette: ClipProgressBarColors,
    private val density: Density,
    private val playerState: MutableState<ProgressBarState>,
    private val scrubFlag: MutableState<Boolean>,
) {
    suspend fun run() {
        if (scrubbing) {
            // Every run with scrubbing true sets the state and animates again, even if the bar is
            // already SCRUBBING.
            playerState.value = ProgressBarState.SCRUBBING
            scrubFlag.value = false
            animateProgressBar(
                playerState = ProgressBarState.SCRUBBING,
                progressAnimatable = heightAnim,
                primaryColorAnimatable = alphaAnim,
                secondaryColorAnimatable = remainingAlphaAnim,
                colors = palette,
                density = density,
                fastAnimation = false,
            )
        } else if (playerState.value == ProgressBarState.SCRUBBING) {
            playerState.value = ProgressBarState.IN_BETWEEN
            scrubFlag.value = true
            // This release is the only call in these files that passes fastAnimation = true; every
            // other call passes false.
            animateProgressBar(
                playerState = ProgressBarState.IN_BETWEEN,
                progressAnimatable = heightAnim,
                primaryColorAnimatable = alphaAnim,
                secondaryColorAnimatable = remainingAlphaAnim,
                colors = palette,
                density = density,
                fastAnimation = true,
            )
        }
    }
}
