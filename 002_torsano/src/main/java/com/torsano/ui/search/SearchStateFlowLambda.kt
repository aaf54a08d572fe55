/*
 * Unpacks ten upstream values by fixed position, works out the no-results flag and emits it, and
 * writes to two view model flows along the way.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Combines the ten search state values into one flag and updates the view model's state flows.
 */
internal class SearchStateFlowLambda(
    val viewModel: SearchViewModel,
) : suspend (FlowCollector<Boolean>, Array<Any?>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<Boolean>,
        value: Array<Any?>,
    ) {
        // These casts are unchecked, so upstream must supply exactly this order and these types,
        // or the call throws.
        val isIdle = value[0] as Boolean
        val suggestions = value[1] as List<String>
        val isFetching = value[2] as Boolean
        val suggestionContainerShown = value[3] as Boolean
        val searchQuery = value[4] as CharSequence
        val storiesFound = value[5] as Boolean
        val clipsFound = value[6] as Boolean
        val hasError = value[7] as Boolean
        val filtersApplied = value[8] as Boolean
        val filtersShown = value[9] as Boolean

        val noResults = when {
            // The error check comes first, so an error leaves both view model flows untouched.
            hasError -> false
            filtersApplied -> {
                viewModel.filtersApplied.value = false
                false
            }
            else -> {
                // This runs on every emission that is neither an error nor filtersApplied.
                viewModel.noSuggestionResults.update {
                    suggestions.isEmpty()
                }
                when {
                    // The suggestion container ignores isIdle, storiesFound and clipsFound; for
                    // example, no items, query "a", not fetching and filters hidden gives true.
                    suggestionContainerShown -> {
                        suggestions.isEmpty() && !isFetching && searchQuery.isNotEmpty() && !filtersShown
                    }
                    else -> isIdle && !storiesFound && !clipsFound
                }
            }
        }

        collector.emit(noResults)
    }
}
