/*
 * Renders the search state's suggestions as a lazily composed vertical list, one
 * SearchSuggestionItem per entry. Every row gets the same themes, the current search text and the
 * shared action callback. Each row also tracks its own focus, which decides whether it is
 * outlined.
 */
package com.torsano.ui.compose.search.suggestion

import androidx.compose.foundation.border
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.thenIf
import com.torsano.ui.compose.search.SearchAction
import com.torsano.ui.compose.search.SearchUiState

@Composable
fun SuggestionsList(
  searchUiState: SearchUiState,
  theme: UiTheme.Theme,
  searchTheme: UiTheme.Theme.SearchTheme,
  searchEventCallback: (SearchAction) -> Unit,
) {

  // The test tag lets UI tests find this list.
  LazyColumn(modifier = Modifier.testTag("storyteller_search_suggestions")) {
    val suggestions = searchUiState.suggestions
    // This focus flag is remembered inside each item, so every row keeps its own copy. That copy
    // is dropped when the row leaves composition.
    items(suggestions) { item ->
      val isFocused = remember { mutableStateOf(false) }
      // The focused suggestion gets a border in the theme's contrast color
      val modifiers =
        Modifier.animateItem()
          .onFocusChanged { isFocused.value = it.isFocused }
          .thenIf(isFocused.value) {
            // Dark themes use the white primary color and light themes use the black one.
            border(
              2.dp,
              Color(if (theme.isDark) theme.colors.white.primary else theme.colors.black.primary),
            )
          }
      // Every row reads the search text from the same searchUiState snapshot that supplied the
      // suggestions.
      SearchSuggestionItem(
        modifier = modifiers,
        theme = theme,
        searchTheme = searchTheme,
        suggestion = item,
        searchEventCallback = searchEventCallback,
        searchText = searchUiState.searchText,
      )
    }
  }
}
