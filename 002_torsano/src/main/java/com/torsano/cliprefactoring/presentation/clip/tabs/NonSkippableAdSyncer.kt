/*
 * Copies whether a non-skippable ad is showing from the tab state into the embedded clips state.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.State
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class NonSkippableAdSyncer(
    private val clipsState: StorytellerEmbeddedClipsState?,
    private val adState: State<ClipTabsState>,
) {

    fun sync() {
        // When there is no clips state, the call does nothing.
        clipsState?.nonSkippableAdShowing = adState.value.nonSkippableAdsProgress.isShowing
    }
}
