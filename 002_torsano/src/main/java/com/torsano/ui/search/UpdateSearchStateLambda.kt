/*
 * With an empty page query, selectedSuggestion becomes null and isSearching false; otherwise
 * selectedSuggestion takes enabled and isSearching its negation.
 */
package com.torsano.ui.search

internal class UpdateSearchStateLambda(private val viewModel: SearchViewModel, private val enabled: Boolean) {
    suspend operator fun invoke(): Unit {
        val isQueryEmpty = viewModel.pageQuery.value.length == 0
        viewModel.selectedSuggestion.value = if (isQueryEmpty) null else enabled
        viewModel.isSearching.value = !enabled && !isQueryEmpty
    }
}
