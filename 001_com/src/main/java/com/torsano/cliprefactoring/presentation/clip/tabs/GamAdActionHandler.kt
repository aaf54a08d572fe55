/*
 * A suspending wrapper that passes a GAM ad action to the view model's handleGamAdAction and
 * returns once it completes.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.ads.entities.StorytellerGamAdAction

class GamAdActionHandler(
    private val viewModel: ClipFeedViewModel
) {

    suspend operator fun invoke(action: StorytellerGamAdAction) {
        viewModel.handleGamAdAction(action)
    }
}
