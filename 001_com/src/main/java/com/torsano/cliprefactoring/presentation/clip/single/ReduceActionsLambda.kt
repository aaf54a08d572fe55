/*
 * State reducer returning a copy of the clip ui state with isEnabled set to the captured flag.
 */
package com.torsano.cliprefactoring.presentation.clip.single

class ReduceActionsLambda(
    private val isEnabled: Boolean
) : (ClipUiState) -> ClipUiState {
    override fun invoke(state: ClipUiState): ClipUiState {
        return state.copy(isEnabled = isEnabled)
    }
}
