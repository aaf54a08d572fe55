/*
 * Sets the given Boolean state to false each time it is invoked, whatever it held before.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

/// Reset Scrubbing Callback
class ResetScrubbingCallback(
    private val flagState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        flagState.value = false
    }
}
