/*
 * Error callback for a failed settings load that passes onError and the error to
 * Storyteller.settingsNotLoaded.
 */
package com.torsano

import com.torsano.domain.entities.StorytellerError

internal class SettingsNotLoadedHandler(private val onError: (StorytellerError) -> Unit) :
    (StorytellerError) -> Unit {

    override fun invoke(error: StorytellerError) {
        Storyteller.settingsNotLoaded(onError, error)
    }
}
