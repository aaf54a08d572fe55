/*
 * Feeds the action manager's side effects into a ClipSideEffectCollector and suspends for as long
 * as that flow stays active.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

internal class CollectSideEffects(private val viewModel: ClipFeedViewModel){
    suspend operator fun invoke(){
        viewModel.actionManager.sideEffects.collect(ClipSideEffectCollector(viewModel))
    }
}
