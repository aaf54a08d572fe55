/*
 * Collects clip markers and turns the shared Compose visibility flag on when a start event
 * arrives; nothing here turns it off.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.flow.FlowCollector

class VisibilityCollector(val visible: MutableState<Boolean>) : FlowCollector<ClipMarker> {
    override suspend fun emit(value: ClipMarker) {
        when(value) {
            ClipEvent.Start -> visible.value = true
        }
    }

}
