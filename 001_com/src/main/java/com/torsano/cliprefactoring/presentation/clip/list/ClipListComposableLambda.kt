/*
 * Wraps EmbeddedStateListenerEffects as a composable (Composer, Int) -> Unit lambda, holding its
 * view model, embedded clips state, navigator and changed flags so each invocation passes the same
 * arguments.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class ClipListComposableLambda(
    private val viewModel: ClipListUiState,
    private val clipsState: StorytellerEmbeddedClipsState,
    private val navigator: RefreshResultHandler,
    private val changedFlags: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The stored flags get their low bit set and pass through updateChangedFlags before
        // reaching the effects.
        EmbeddedStateListenerEffects(
            viewModel,
            clipsState,
            navigator,
            composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
