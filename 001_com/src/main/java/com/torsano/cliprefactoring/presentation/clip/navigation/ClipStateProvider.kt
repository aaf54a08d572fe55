/*
 * Supplies the clip state holder's current state, reading it again on every call.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

internal class ClipStateProvider(
    private val viewModel: ClipNavHostViewModel,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val state = viewModel.clipStateHolder.currentState()
        return state
    }
}
