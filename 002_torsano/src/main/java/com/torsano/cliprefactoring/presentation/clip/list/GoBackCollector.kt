/*
 * Turns every go-back signal into a visibility change to false and ignores the emitted value.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import kotlinx.coroutines.flow.FlowCollector

internal class GoBackCollector(
    private val onVisibilityChanged: (Boolean) -> Unit
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        onVisibilityChanged(false)
    }
}
