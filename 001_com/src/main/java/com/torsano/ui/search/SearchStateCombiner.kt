/*
 * Turns a ten-slot array of latest values into one Boolean and emits it. A disabled state emits
 * false and changes nothing. A halted state also forces isSearchEnabledFlow to false. Any other
 * state first sets isPendingFlow, then chooses a rule depending on whether the filter is open.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SearchStateCombiner(
    private val stateHolder: SearchViewModel,
) : suspend FlowCollector<Boolean>.(Array<Any?>) -> Unit {

    override suspend operator fun invoke(
        collector: FlowCollector<Boolean>,
        values: Array<Any?>,
    ) {
        // The slot order is fixed, so a wrong cast throws ClassCastException, and an array shorter
        // than ten throws an index error.
        val searchHasFocus = values[0] as Boolean
        val queryList = values[1] as List<String>
        val searchedStoryList = values[2] as Boolean
        val openFilter = values[3] as Boolean
        val searchText = values[4] as CharSequence
        val searchResultsLoaded = values[5] as Boolean
        val hasError = values[6] as Boolean
        val isDisabled = values[7] as Boolean
        val isHalted = values[8] as Boolean
        val isSearchDropDownShowing = values[9] as Boolean

        val result = when {
            isDisabled -> {
                false
            }

            isHalted -> {
                stateHolder.isSearchEnabledFlow.value = false
                false
            }

            else -> {
                // Pending is true exactly when queryList is empty.
                stateHolder.isPendingFlow.update {
                    queryList.isEmpty()
                }
                // With the filter open, no queries, an unsearched list, the text "a" and the
                // drop-down hidden, the result is true.
                if (openFilter) {
                    queryList.isEmpty() && !searchedStoryList && searchText.isNotEmpty() &&
                            !isSearchDropDownShowing
                } else {
                    searchHasFocus && !searchResultsLoaded && !hasError
                }
            }
        }
        collector.emit(result)
    }
}
