/*
 * Passes each ad action straight to the view model's suspending handler and adds no logic of its
 * own.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.ads.entities.StorytellerGamAdAction

internal class NativeAdEventSenderRef(private val context: SingleClipViewModel) {
    suspend fun send(action: StorytellerGamAdAction) {
        context.handleAdAction(action)
    }
}
