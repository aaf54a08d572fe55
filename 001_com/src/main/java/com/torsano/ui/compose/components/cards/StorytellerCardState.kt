/*
 * Holds a single observable reload flag: reloadData raises it, the card reads it through
 * shouldReload, and finishReload lowers it once the reload has run.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.mutableStateOf

/**
 * State holder for [StorytellerCard].
 *
 * Provides explicit reload control by tracking reload state internally.
 * Use [rememberStorytellerCardState] to create an instance that is kept across recompositions.
 */
public class StorytellerCardState {

    /**
     * Backed by Compose snapshot state, so composables that read shouldReload recompose when the
     * flag flips.
     */
    private val reloadState = mutableStateOf(false)

    /**
     * Whether a reload has been requested and not yet finished.
     */
    val shouldReload: Boolean get() = reloadState.value

    /**
     * Requests a reload; the request stays pending until [finishReload] is called.
     */
    public fun reloadData() {
        reloadState.value = true
    }

    /**
     * Called after reload has been triggered to reset the state.
     */
    internal fun finishReload() {
        // Internal, so only code in this module can clear a pending request.
        reloadState.value = false
    }
}
