/*
 * Hands each player action straight to the banner ad it was built with, with no filtering and no
 * state.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.entities.ads.StorytellerStandardAd

internal class PlayerActionForwarder(
    private val ad: StorytellerStandardAd.BannerStandardAd
) {
    fun forward(action: StorytellerPlayerAction) {
        ad.onPlayerAction(action)
    }
}
