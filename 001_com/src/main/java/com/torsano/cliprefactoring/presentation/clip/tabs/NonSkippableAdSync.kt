/*
 * Copies whether a non-skippable ad is showing from the tab UI state into the embedded clips
 * state, when one is supplied.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.State
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import kotlinx.coroutines.CoroutineScope

internal class NonSkippableAdSync(
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val uiState: State<ClipTabsState>
) {
    operator fun invoke(coroutineScope: CoroutineScope) {
        // Reads the state once per call, and does nothing when embeddedClipsState is null.
        embeddedClipsState?.setNonSkippableAdShowing(uiState.value.nonSkippableAdsProgress.isShowing)
    }
}
