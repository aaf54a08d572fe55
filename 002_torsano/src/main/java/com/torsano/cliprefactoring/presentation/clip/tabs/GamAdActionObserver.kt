/*
 * Passes each GAM ad action it receives straight to the feed view model's onGamAdAction and
 * suspends until it is handled.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.ads.entities.StorytellerGamAdAction

internal class GamAdActionObserver(
    private val viewModel: ClipFeedViewModel,
) {
    suspend operator fun invoke(action: StorytellerGamAdAction) {
        viewModel.onGamAdAction(action)
    }
}
