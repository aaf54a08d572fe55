/*
 * Passes a Boolean result to the VisibilityStateHandler unchanged.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

class BooleanCallbackInvoker(
    private val callback: VisibilityStateHandler
) {
    operator fun invoke(result: Boolean) {
        callback.invoke(result)
    }
}
