/*
 * Restarts playback on the wrapped player at every emission, whatever the Boolean value, with no
 * source and IdleViewState as origin.
 */
package com.torsano.ui.pager.pages

import com.torsano.ui.customviews.IdleViewState
import com.torsano.ui.customviews.PlayerBase
import kotlinx.coroutines.flow.FlowCollector

internal class ControllerResumeCollector(private val controller: PlayerBase) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        controller.play(source = null, origin = IdleViewState.INSTANCE)
    }
}
