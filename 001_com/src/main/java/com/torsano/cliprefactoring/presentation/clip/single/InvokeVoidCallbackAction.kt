package com.torsano.cliprefactoring.presentation.clip.single

/**
 * Plain wrapper that forwards each invoke to the given action.
 */
class InvokeVoidCallbackAction(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
