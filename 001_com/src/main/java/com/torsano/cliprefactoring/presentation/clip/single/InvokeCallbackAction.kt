/*
 * Callback object that forwards each invoke to the wrapped action unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.single

class InvokeCallbackAction(
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
