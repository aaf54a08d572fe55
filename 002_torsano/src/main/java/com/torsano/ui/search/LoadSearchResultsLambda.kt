/*
 * Loads results for the captured query into the view model's categories, holding isLoadingPage
 * true while the service call runs.
 */
package com.torsano.ui.search

internal class LoadSearchResultsLambda(private val viewModel: SearchViewModel, private val query: CharSequence) {
    suspend operator fun invoke(): Unit {
        viewModel.isLoadingPage.value = true
        // The categories holder is read before the suspending call and written after it.
        val categories = viewModel.categories
        // A failed search yields an empty result list; the loading flag is cleared before publishing.
        val results = try {
            viewModel.suggestionSource.searchApiService.searchSuggestions(query.toString()) ?: emptyList()
        } catch (exception: Exception) {
            emptyList()
        } finally {
            viewModel.isLoadingPage.value = false
        }
        categories.value = results
    }
}
