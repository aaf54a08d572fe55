/*
 * On a tap, writes the press position given at construction into the shared long state and sets
 * the pressed flag to true.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class TapPositionStateUpdater(
    private val pressPosition: Long,
    private val pressPositionState: MutableLongState,
    private val pressedState: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        pressPositionState.longValue = pressPosition
        pressedState.value = true
    }
}
