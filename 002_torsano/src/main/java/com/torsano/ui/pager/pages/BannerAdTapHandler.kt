/*
 * Passes a banner ad's action-button tap to the story view model, ignoring every other action.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.ads.entities.StorytellerGamAdAction
import com.torsano.domain.entities.ads.StandardAdMetaData

internal class BannerAdTapHandler(
    private val adResponse: StandardAdMetaData,
    private val pageFragment: PagesFragment
) {
    fun handle(action: StorytellerGamAdAction) {
        // Both checks must pass, so a button tap whose response id belongs to another ad does
        // nothing.
        if (
            action is StorytellerGamAdAction.BannerAdActionButtonTapped &&
            action.googleAdResponseId == adResponse.googleAdResponseId
        ) {
            // requireActivity throws if the fragment is not attached.
            pageFragment.viewModel.value.storyViewModel.onActionTapped(
                pageFragment.requireActivity()
            )
        }
    }
}
