/*
 * Adapts an OpenSearchAction to a plain function by forwarding each call.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

internal class ActionInvoker(
    private val action: OpenSearchAction
) : Function0<Unit> {
    override operator fun invoke() {
        action.invoke()
    }
}
