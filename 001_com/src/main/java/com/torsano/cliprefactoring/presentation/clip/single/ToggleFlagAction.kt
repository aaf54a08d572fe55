package com.torsano.cliprefactoring.presentation.clip.single

/**
 * Calls onToggle with the negation of the current actions isOpen, flipping it on each invoke.
 */
class ToggleFlagAction(
    private val onToggle: (Boolean) -> Unit,
    private val uiState: ClipUiState2
) : () -> Unit {
    override fun invoke() {
        onToggle(!uiState.actions.isOpen)
    }
}
