/*
 * Forwards each go-back signal from the playback state as a visibility change to false, and
 * returns at once when there is no playback state.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class GoBackStateEffect(
    private val playbackState: StorytellerEmbeddedClipsState?,
    private val onGoBack: (Boolean) -> Unit
) {

    suspend fun run() {
        val state = playbackState ?: return
        // Suspends for as long as collection of the go-back flow continues.
        state.goBackState.collect(GoBackCollector(onGoBack))
    }
}
