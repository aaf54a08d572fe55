/*
 * Defines the closed set of search-screen events, so a `when` over SearchAction can cover every
 * case without an else branch.
 */
package com.torsano.ui.compose.search

internal sealed class SearchAction {
    /**
     * Events with no payload are singleton objects, so every use shares one instance.
     */
    object BackButton : SearchAction()

    object ClearClick : SearchAction()

    /**
     * Carries the same two strings as SuggestionSelected; only the event type tells them apart.
     */
    data class FillInSuggestion(val searchText: String, val suggestion: String): SearchAction()

    data class OnFocusChanged(val focused: Boolean) : SearchAction()

    object OnSearchFiltersClick : SearchAction()

    data class OnSearchTriggered(val noSuggestions: Boolean) : SearchAction()

    object RootClick : SearchAction()

    data class SearchTextChanged(val text: String) : SearchAction()

    data class SuggestionSelected(val searchText: String, val suggestion: String) : SearchAction()
}
