/*
 * Clears the view model's stories-loaded, focus, clips-found and stories-found flags, then calls
 * reportSearchAndReset, so that call always sees them false.
 */
package com.torsano.ui.search

internal class SearchFlagsResetter(private val fragment: SearchFragment) {

    suspend operator fun invoke() {
        val viewModel = fragment.viewModel
        viewModel.storiesLoaded.value = false
        viewModel.isSearchFocused.value = false
        viewModel.clipsFound.value = false
        viewModel.storiesFound.value = false
        fragment.reportSearchAndReset()
    }
}
