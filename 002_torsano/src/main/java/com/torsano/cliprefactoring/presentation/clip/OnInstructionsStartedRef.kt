/*
 * Wraps a view model's onInstructionsStarted as a () -> Unit callback.
 */
package com.torsano.cliprefactoring.presentation.clip

internal class OnInstructionsStartedRef(private val receiver: ClipInstructionsViewModel) : () -> Unit {
    override fun invoke() {
        receiver.onInstructionsStarted()
    }
}
