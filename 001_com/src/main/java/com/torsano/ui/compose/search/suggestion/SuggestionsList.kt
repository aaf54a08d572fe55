/*
 * Shows the current search suggestions as a scrolling vertical list with one item per suggestion.
 * Each item gets the theme, the search text and the shared callback, and draws a border only while
 * it has focus.
 */
package com.torsano.ui.compose.search.suggestion

import androidx.compose.foundation.border
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.conditional
import com.torsano.ui.compose.search.SearchAction
import com.torsano.ui.compose.search.SearchUiState

@Suppress("AssignedValueIsNeverRead")
@Composable
internal fun SuggestionsList(
    searchUiState: SearchUiState,
    theme: UiTheme.Theme,
    searchTheme: UiTheme.Theme.SearchTheme,
    searchEventCallback: (SearchAction) -> Unit,
) {
    val suggestions = searchUiState.suggestions
    LazyColumn(modifier = Modifier
        .testTag("storyteller_search_suggestions")
    ) {
        // Each row remembers its own highlight flag, so a focus change redraws only that row's
        // border.
        items(suggestions) { suggestion ->
            var isHighlighted by remember { mutableStateOf(false) }

            // The focus listener writes the flag and the conditional modifier reads it, so a row
            // with no focus gets no border.
            SearchSuggestionItem(modifier = Modifier
                .animateItem()
                .onFocusChanged { isHighlighted = it.isFocused }
                .conditional(isHighlighted) {
                    // The border colour contrasts with the theme: white primary on a dark theme,
                    // black primary on a light one.
                    border(
                        width = 2.dp,
                        color = if (theme.isDark) Color(theme.colors.white.primary) else Color(theme.colors.black.primary)
                    )
                },
                theme = theme,
                searchTheme = searchTheme,
                suggestion = suggestion,
                searchEventCallback = searchEventCallback,
                searchText = searchUiState.searchText,
            )
        }
    }
}
