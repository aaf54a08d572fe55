/*
 * Turns list loading callbacks into the fragment's viewModel loaded, error and results
 * flags; tile taps and player dismissal do nothing.
 */
package com.torsano.ui.search

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

internal class SearchStoriesListDelegate(private val fragment: SearchFragment) : StorytellerListViewDelegate {
    override fun onTileTapped(tileType: StorytellerTileType) {
        // no-op
    }

    override fun onDataLoadStarted() {
        // Clears any earlier error when a new load begins.
        fragment.viewModel.hasSearchError.value = false
    }

    override fun onDataLoadComplete(success: Boolean, error: StorytellerError?, count: Int) {
        fragment.viewModel.storiesLoaded.value = true
        // On error, storiesFound keeps its previous value.
        if (error != null) {
            fragment.viewModel.hasSearchError.value = true
        } else {
            fragment.viewModel.hasSearchError.value = false
            // A clips-only filter forces false, so count 3 with clips-only still gives false.
            fragment.viewModel.storiesFound.value = count > 0 && !fragment.viewModel.buildSearchInput().isClipsOnly
        }
    }

    override fun onPlayerDismissed() {
        // no-op
    }
}
