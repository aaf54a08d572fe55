/*
 * Holds a one-shot reload flag in Compose state: reloadData raises it, internal finishReload
 * clears it, and readers recompose on each change.
 */
package com.torsano.ui.compose.components.cards

import androidx.compose.runtime.mutableStateOf

class StorytellerCardState {
    private val shouldReloadState = mutableStateOf(false)
    val shouldReload: Boolean
        get() = shouldReloadState.value

    fun reloadData() {
        shouldReloadState.value = true
    }

    internal fun finishReload() {
        shouldReloadState.value = false
    }
}
