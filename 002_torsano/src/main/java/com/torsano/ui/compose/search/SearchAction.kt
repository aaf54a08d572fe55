/*
 * Lists every search UI event as a sealed hierarchy, so a handler can match all of them
 * exhaustively; events needing data carry text, focus or suggestion.
 */
package com.torsano.ui.compose.search

sealed class SearchAction {
  data class SearchTextChanged(
    val text: String,
  ) : SearchAction()

  data class OnSearchTriggered(
    val noSuggestions: Boolean,
  ) : SearchAction()

  object RootClick : SearchAction()

  object BackButton : SearchAction()

  object ClearClick : SearchAction()

  object OnSearchFiltersClick : SearchAction()

  data class OnFocusChanged(
    val focused: Boolean,
  ) : SearchAction()

  data class SuggestionSelected(
    val searchText: String,
    val suggestion: String,
  ) : SearchAction()

  /**
   * Has the same fields as SuggestionSelected, so a handler tells the two apart only by type.
   */
  data class FillInSuggestion(
    val searchText: String,
    val suggestion: String,
  ) : SearchAction()
}
