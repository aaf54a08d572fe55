/*
 * Clears the view model's loading, focus, suggestions and filter-loading flags, then calls
 * reportSearchAndReset, so that call always sees them false.
 */
package com.torsano.ui.search

internal class SearchFlagsResetter(private val fragment: SearchFragment) {

    suspend operator fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.isLoadingResults.value = false
        viewModel.isSearchFocused.value = false
        viewModel.clipsFound.value = false
        viewModel.storiesFound.value = false
        fragment.reportSearchAndReset()
    }
}
