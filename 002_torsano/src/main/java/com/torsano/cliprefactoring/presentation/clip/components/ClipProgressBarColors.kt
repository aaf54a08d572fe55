/*
 * Holds one colour set per progress bar state, plus the colours for the time labels.
 */
package com.torsano.cliprefactoring.presentation.clip.components

internal data class ClipProgressBarColors(
    val minimized: ClipProgressBarStateColors,
    val inBetween: ClipProgressBarStateColors,
    val scrubbing: ClipProgressBarStateColors,
    val currentTimeColor: Int,
    val totalTimeColor: Int
) {
    /**
     * The when has no else, so a new ProgressBarState value will not compile until it is mapped
     * here.
     */
    fun colorForState(state: ProgressBarState): ClipProgressBarStateColors {
        return when (state) {
            ProgressBarState.MINIMIZED -> minimized
            ProgressBarState.IN_BETWEEN -> inBetween
            ProgressBarState.SCRUBBING -> scrubbing
        }
    }
}
