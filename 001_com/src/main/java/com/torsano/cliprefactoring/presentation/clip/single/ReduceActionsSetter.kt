/*
 * Maps a ClipUiState to a copy whose enabled flag is the captured value, leaving every other field
 * as it was.
 */
package com.torsano.cliprefactoring.presentation.clip.single

class ReduceActionsSetter(
    private val enabled: Boolean,
) : (ClipUiState) -> ClipUiState {
    override fun invoke(reduce: ClipUiState): ClipUiState {
        return reduce.copy(enabled = enabled)
    }
}
