/*
 * Passes list load callbacks to the fragment's SearchViewModel flows, marking data as loaded and
 * setting the empty and has-results states.
 */
package com.torsano.ui.search

import com.torsano.domain.entities.StorytellerError
import com.torsano.ui.compose.StorytellerTileType
import com.torsano.ui.list.StorytellerListViewDelegate

class SearchStoriesListDelegate(
  private val fragment: SearchFragment
) : StorytellerListViewDelegate {
  override fun onDataLoadStarted() {
    fragment.searchViewModel.isEmptyStateFlow.value = false
  }

  override fun onDataLoadComplete(
    success: Boolean,
    error: StorytellerError?,
    dataCount: Int
  ) {
    // Set the data loaded state
    fragment.searchViewModel.isDataLoadedFlow.value = true

    // An error shows the empty state
    if (error != null) {
      fragment.searchViewModel.isEmptyStateFlow.value = true
    } else {
      fragment.searchViewModel.isEmptyStateFlow.value = false
      // Example: three items with a stories-only input give false. On error, hasResultsFlow keeps
      // its previous value.
      fragment.searchViewModel.hasResultsFlow.value = dataCount > 0 && !fragment.searchViewModel.buildSearchInput().isStoriesOnly()
    }
  }

  override fun onTileTapped(tileType: StorytellerTileType) {
    // No action needed
  }

  override fun onPlayerDismissed() {
    // No action needed
  }
}
