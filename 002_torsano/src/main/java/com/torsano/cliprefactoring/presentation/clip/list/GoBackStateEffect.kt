/*
 * Forwards each go-back signal from the embedded clips state as a visibility change to false, and
 * returns at once when there is no embedded clips state.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class GoBackStateEffect(
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val onGoBack: (Boolean) -> Unit
) {

    suspend fun run() {
        val state = embeddedClipsState ?: return
        // Suspends for as long as collection of the go-back flow continues.
        state.goBackState.collect(GoBackCollector(onGoBack))
    }
}
