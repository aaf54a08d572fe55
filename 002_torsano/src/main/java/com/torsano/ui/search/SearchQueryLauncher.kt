/*
 * Starts a search for the view model's current query and makes it the one tracked search job,
 * cancelling the job it replaces.
 */
package com.torsano.ui.search

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class SearchQueryLauncher(private val viewModel: SearchViewModel) {
    fun launchSearch() {
        val currentQuery = viewModel.queryFlow.value
        // The query value is read once and handed to the new job.
        val nextJob = viewModel.viewModelScope.launch { LoadSearchResultsLambda(viewModel, currentQuery)() }
        // The previous search is cancelled only after the new one has been started
        viewModel.searchJob?.cancel()
        viewModel.searchJob = nextJob
    }
}
