/*
 * Bundles a callback that, when run, passes the item and the checked state's value at that moment
 * to onChange.
 */
package com.torsano.ui.customviews

import androidx.compose.runtime.MutableState

internal class StateInvokeAction(
    private val onChange: (ClipUiEvent, Boolean) -> Unit,
    private val item: ClipUiEvent,
    private val checkedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onChange(item, checkedState.value)
    }
}
