/*
 * Passes a new search input to the fragment's currentSearchInput, first clearing the view model's
 * stories-loaded, focus, clips-found and stories-found flags.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.update

internal class SearchInputUpdater(private val fragment: SearchFragment) {

    suspend operator fun invoke(input: SearchInput) {
        // With EMPTY input, neither the flags nor currentSearchInput change.
        if (input == SearchInput.EMPTY) return
        val viewModel = fragment.viewModel
        viewModel.storiesLoaded.value = false
        viewModel.isSearchFocused.value = false
        viewModel.clipsFound.value = false
        viewModel.storiesFound.value = false
        fragment.currentSearchInput.update { input }
    }
}
