/*
 * Turns list load callbacks into view model flags: a load start clears hasSearchError, and a
 * finished load sets focus, story availability and suggestion visibility. Player dismissal and
 * tile taps do nothing.
 */
package com.torsano.ui.search

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

internal class SearchClipsListDelegate(private val fragment: SearchFragment) :
    StorytellerListViewDelegate {

    override fun onPlayerDismissed() {
        // No-op
    }

    override fun onTileTapped(tileType: StorytellerTileType) {
        // No-op
    }

    override fun onDataLoadStarted() {
        fragment.viewModel.hasSearchError.value = false
    }

    override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, listItemCount: Int) {
        fragment.viewModel.isSearchFocused.value = true
        // hasSearchError ends true only on error.
        if (error != null) {
            fragment.viewModel.hasSearchError.value = true
        } else {
            fragment.viewModel.hasSearchError.value = false
            val viewModel = fragment.viewModel
            // For example, 3 items with a stories-only input keep suggestions closed, and 0 items
            // always do.
            viewModel.clipsFound.value =
                listItemCount > 0 && !viewModel.buildSearchInput().isStoriesOnly
        }
    }
}
