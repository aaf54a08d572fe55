/*
 * Runs the wrapped callback only if enabled, fixed at construction, is true.
 */
package com.torsano.cliprefactoring.presentation.clip.single

class ConditionalInvokeAction(
    private val enabled: Boolean,
    private val action: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (enabled) action()
    }
}
