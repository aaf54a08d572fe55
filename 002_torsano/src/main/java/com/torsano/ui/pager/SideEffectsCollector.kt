/*
 * Suspends while collecting the action manager's side effects through ActionEffectCollector, until
 * the flow completes or is cancelled.
 */
package com.torsano.ui.pager

internal class SideEffectsCollector(private val viewModel: StoryPagerViewModel) {
        suspend fun run() {
            viewModel.actionManager.sideEffects.collect(ActionEffectCollector(viewModel, viewModel.storyPagerViewModel))
        }
    }
