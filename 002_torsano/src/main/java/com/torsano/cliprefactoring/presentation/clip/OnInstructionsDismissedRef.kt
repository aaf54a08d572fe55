/*
 * Wraps a view model's onInstructionsDismissed as a () -> Unit callback.
 */
package com.torsano.cliprefactoring.presentation.clip

internal class OnInstructionsDismissedRef(private val receiver: ClipInstructionsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onInstructionsDismissed()
    }
}
