/*
 * Holds a modifier, visibility callback, embedded clips state, search input, tab state and a
 * clickable holder so the top-right actions of the clip tabs screen can be drawn by invoking this
 * object.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput
import com.torsano.ui.util.FocusableClickable

/**
 * uiState is a plain snapshot rather than a State, so each instance shows only the values it was
 * built with, and a later state needs a new instance.
 */
internal class ClipTabsSearchComposable(
    private val modifier: Modifier,
    private val callback: VisibilityStateHandler,
    private val embeddedState: StorytellerEmbeddedClipsState?,
    private val searchInput: SearchInput,
    private val uiState: ClipTabsState,
    private val holder: FocusableClickable
) {
    @Composable
    operator fun invoke() {
        TopRightActions(
            modifier,
            callback,
            embeddedState,
            searchInput,
            uiState,
            holder
        )
    }
}
