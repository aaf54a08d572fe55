/*
 * Handles a tap on an ad icon overlay. The click is reported first, then the overlay's
 * click-through URL is opened with the given context.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Context

import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.ui.ads.openUrl

class AdClickThroughAction(
    private val onAdClick: (StorytellerAdIconOverlay) -> Unit,
    private val adOverlay: StorytellerAdIconOverlay,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        onAdClick(adOverlay)
        context.openUrl(adOverlay.clickThroughUrl)
    }
}
