/*
 * Passes the value the boolean state holds at call time, not at construction, to the callback.
 */
package com.torsano.cliprefactoring.presentation.clip.components

import androidx.compose.runtime.MutableState

class BooleanStateNotifier(
    private val callback: (Boolean) -> Unit,
    private val stateValue: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        callback(stateValue.value)
    }
}
