package com.torsano.cliprefactoring.presentation.clip.single

/**
 * Forwards each invoke to the wrapped action with no added behaviour.
 */
class InvokeCallbackActionTwo(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
