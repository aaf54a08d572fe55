/*
 * Turns list loading callbacks into the fragment's searchViewModel loaded, error and results
 * flags; tile taps and player dismissal do nothing.
 */
package com.torsano.ui.search

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

internal class SearchListDelegate(private val fragment: SearchFragment) : StorytellerListViewDelegate {
    override fun onTileTapped(tileType: StorytellerTileType) {
        // no-op
    }

    override fun onDataLoadStarted() {
        // Clears any earlier error when a new load begins.
        fragment.searchViewModel.hasError.value = false
    }

    override fun onDataLoadComplete(cached: Boolean, error: StorytellerError?, count: Int) {
        fragment.searchViewModel.hasLoaded.value = true
        // On error, hasResults keeps its previous value.
        if (error != null) {
            fragment.searchViewModel.hasError.value = true
        } else {
            fragment.searchViewModel.hasError.value = false
            // A clips-only filter forces false, so count 3 with clips-only still gives false.
            fragment.searchViewModel.hasResults.value = count > 0 && !fragment.searchViewModel.searchFilter.isClipsOnly()
        }
    }

    override fun onPlayerDismissed() {
        // no-op
    }
}
