/*
 * Holds the arguments for clipNativeAdScreen and composes it when invoked, making exactly the same
 * call as ClipItemContent2.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.Composable

/**
 * Re-invokes the clip item composable with the captured arguments.
 */
class ClipCardContent(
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
