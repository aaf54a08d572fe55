/*
 * Captures the arguments for clipNativeAdScreen in an object whose invoke composes it, so the call
 * can be handed on and rendered later.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.Composable

/**
 * Re-invokes the clip item composable with the captured arguments.
 */
class ClipItemContent2(
    private val state: ClipUiState2,
    private val isVisible: Boolean,
    private val isSelected: Boolean,
    private val onClick: () -> Unit,
    private val onValueChange: (Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        clipNativeAdScreen(state, isVisible, isSelected, onClick, onValueChange)
    }
}
