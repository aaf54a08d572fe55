/*
 * Forwards a GAM ad action to the feed view model's onGamAdAction, suspending until that call
 * returns.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.ads.entities.StorytellerGamAdAction

internal class GamAdActionHandler(
    private val viewModel: ClipFeedViewModel,
) {
    suspend operator fun invoke(action: StorytellerGamAdAction) {
        viewModel.onGamAdAction(action)
    }
}
