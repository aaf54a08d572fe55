/*
 * Reacts to list load events by updating flags on the search view model. Tile taps and player
 * dismissal do nothing.
 */
package com.torsano.ui.search

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

internal class SearchClipsListDelegate(
    private val fragment: SearchFragment
) : StorytellerListViewDelegate {
    override fun onDataLoadStarted() {
        (fragment.viewModel).isEmptyStateFlow.value = false
    }

    override fun onTileTapped(tileType: StorytellerTileType) {
    }

    override fun onDataLoadComplete(
        isRefresh: Boolean,
        error: StorytellerError?,
        dataSize: Int
    ) {
        (fragment.viewModel).isDropdownOpenFlow.value = true
        // A failed load shows the empty state. A successful one clears it and marks the filter
        // dirty only when results exist and the search input is not clips-only: 3 items with
        // stories gives true, while 0 items gives false.
        if (error != null) {
            (fragment.viewModel).isEmptyStateFlow.value = true
        } else {
            (fragment.viewModel).isEmptyStateFlow.value = false
            (fragment.viewModel).isFilterDirtyFlow.value = (
                    dataSize > 0 &&
                            (fragment.viewModel)
                                .buildSearchInput()
                                .isClipsOnly().not()
                    )
        }
    }

    override fun onPlayerDismissed() {
    }
}
