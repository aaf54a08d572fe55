/*
 * Clears the visibility flag and then sets the page state to 2, in that order.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class PlaybackStateResetAction(
    private val isVisible: MutableState<Boolean>,
    private val pageState: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        isVisible.value = false
        pageState.intValue = 2
    }
}
