/*
 * Fills the Compose clip state from the view model's current clip only while that state is null,
 * leaving any existing selection untouched.
 */
package com.torsano.ui.tv

import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class ClipStateUpdater(
    private val state: ClipTvState,
    private val clipState: MutableState<ClipModel?>
) {
    fun update() {
        if (clipState.value == null && state.currentClip() != null) {
            clipState.value = state.currentClip()
        }
    }
}
