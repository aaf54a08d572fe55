/*
 * Wraps a no-argument action as a function object that just runs it.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

class CallbackInvoker(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
