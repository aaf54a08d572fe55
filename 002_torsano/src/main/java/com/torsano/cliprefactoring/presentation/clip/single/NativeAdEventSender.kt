/*
 * Forwards a native ad action to the view model's handler and suspends until that handler returns.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.ads.entities.StorytellerGamAdAction

internal class NativeAdEventSender(private val context: SingleClipViewModel) {
    suspend fun send(action: StorytellerGamAdAction) {
        context.handleAdAction(action)
    }
}
