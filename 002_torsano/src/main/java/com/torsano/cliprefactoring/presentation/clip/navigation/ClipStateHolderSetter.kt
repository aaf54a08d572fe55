/*
 * Hands the event bus to the embedded clips state as its clip state holder. When no clips state is
 * supplied, set does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState

internal class ClipStateHolderSetter constructor(
    private val clipsState: StorytellerEmbeddedClipsState?,
    private val clipStateHolder: EventBus
) {

    suspend fun set() {
        clipsState?.setClipStateHolder(clipStateHolder)
    }
}
