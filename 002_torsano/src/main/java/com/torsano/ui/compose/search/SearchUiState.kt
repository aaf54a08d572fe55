/*
 * Holds one immutable snapshot of what the search screen shows: mostly independent visibility and
 * loading flags, plus the typed text, the suggestion list and an optional search input. Being a
 * data class, it is updated through copy, and equality drives recomposition.
 */
package com.torsano.ui.compose.search

import com.torsano.ui.search.SearchInput

data class SearchUiState(
    val searchSuggestionContainer: Boolean,
    val searchSuggestionSpinner: Boolean,
    val searchVisible: Boolean,
    val noSearchResults: Boolean,
    val searchError: Boolean,
    val searchInProgress: Boolean,
    val suggestions: List<String>,
    val searchText: String,
    val hasSearchResultsContainer: Boolean,
    val storiesVisible: Boolean,
    val clipsVisible: Boolean,
    val clearButtonVisibility: Boolean,
    val searchBtnVisible: Boolean,
    val searchFilters: Boolean,
    val noSuggestionResults: Boolean,
    val searchInput: SearchInput?,
    val isLoading: Boolean,
    val isKeyboardActionLoading: Boolean,
    val isShowNoResults: Boolean
)
