/*
 * Collects the view model's side effects until cancelled, handing each one to a
 * SideEffectCollectorTarget built for this view model.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.CoroutineScope

internal class SideEffectsCollector(private val viewModel: PagerViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.stateContainer.sideEffects
            .collect(SideEffectCollectorTarget(viewModel))
    }
}
