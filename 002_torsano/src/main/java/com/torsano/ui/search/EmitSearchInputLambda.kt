/*
 * Emits a freshly built search input through the view model, first passing any non-empty current
 * query to selectSuggestion.
 */
package com.torsano.ui.search

internal class EmitSearchInputLambda(private val viewModel: SearchViewModel) {
    suspend operator fun invoke(filter: SearchFilter): Unit {
        // A pending query is committed before the new search input is emitted.
        if (viewModel.queryFlow.value.length > 0) {
            val selectedquery = viewModel.queryFlow.value
            viewModel.selectSuggestion(selectedquery)
        }
        // Built only after selectSuggestion has returned.
        viewModel.searchInputEvents.emit(viewModel.buildSearchInput())
    }
}
