/*
 * Moves the progress bar between MINIMIZED and IN_BETWEEN as a mini player expands or collapses,
 * coordinating through shared MutableState flags. Expanding a visible, minimized bar raises
 * pendingMinimize and animates to IN_BETWEEN. A later collapse clears the flag and animates back
 * to MINIMIZED, but only if the bar is still IN_BETWEEN.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density

internal class MiniPlayerExpandCollapse(
    private val expanded: Boolean,
    private val heightAnim: Animatable<Float, AnimationVector1D>,
    private val alphaAnim: Animatable<Float, AnimationVector1D>,
    private val remainingAlphaAnim: Animatable<Float, AnimationVector1D>,
    private val palette: ClipProgressBarColors,
    private val density: Density,
    private val visibilityFlag: MutableState<Boolean>,
    private val playerState: MutableState<ProgressBarState>,
    private val pendingMinimize: MutableState<Boolean>,
) {
    suspend fun run() {
        // Collapsing marks the bar visible first, so that a later expand can pass the visibility
        // check below.
        if (!expanded) visibilityFlag.value = true
        if (expanded && visibilityFlag.value && playerState.value == ProgressBarState.MINIMIZED) {
            pendingMinimize.value = true
            // The state is set before the animation suspends, so other handlers reading
            // playerState see the new target at once.
            playerState.value = ProgressBarState.IN_BETWEEN
            animateProgressBar(
                playerState = ProgressBarState.IN_BETWEEN,
                progressAnimatable = heightAnim,
                primaryColorAnimatable = alphaAnim,
                secondaryColorAnimatable = remainingAlphaAnim,
                colors = palette,
                density = density,
                fastAnimation = false,
            )
        } else if (!expanded && pendingMinimize.value) {
            pendingMinimize.value = false
            // If the state was moved away from IN_BETWEEN in the meantime, for example to
            // SCRUBBING, the flag is still cleared but nothing is animated.
            if (playerState.value == ProgressBarState.IN_BETWEEN) {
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
}
