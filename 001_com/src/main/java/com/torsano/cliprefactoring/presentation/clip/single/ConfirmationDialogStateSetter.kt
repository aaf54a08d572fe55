/*
 * Writes a new isLongScreen value into the shared playback state by storing a copy, which notifies
 * Compose readers of that state.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

class ConfirmationDialogStateSetter(
    private val state: MutableState<ClipPlaybackState>,
) : (Boolean) -> Unit {
    override fun invoke(isLongScreen: Boolean) {
        state.value = state.value.copy(isLongScreen = isLongScreen)
    }
}
