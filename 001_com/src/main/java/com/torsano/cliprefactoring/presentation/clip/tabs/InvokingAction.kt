/*
 * Runs the wrapped action each time it is invoked.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

class InvokingAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
