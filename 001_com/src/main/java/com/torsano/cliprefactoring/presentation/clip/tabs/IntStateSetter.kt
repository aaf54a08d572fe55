/*
 * Wraps a MutableIntState as an (Int) -> Unit callback that overwrites its intValue.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.MutableIntState

class IntStateSetter(
    private val intState: MutableIntState
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        intState.intValue = value
    }
}
