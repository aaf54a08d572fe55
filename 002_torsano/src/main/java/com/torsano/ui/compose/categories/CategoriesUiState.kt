/*
 * Holds one immutable snapshot of the categories screen's visibility, search and theme state, with
 * data-class equality and copy.
 */
package com.torsano.ui.compose.categories

import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.search.SearchInput

/**
 * The three search flags are independent, so builders must keep them consistent; settingsTheme and
 * searchInput may be null.
 */
internal data class CategoriesUiState(
    val storiesVisible: Boolean,
    val clipsVisible: Boolean,
    val searchInProgress: Boolean,
    val hasSearchResults: Boolean,
    val hasSearchNoSearchResults: Boolean,
    val theme: UiTheme.Theme,
    val settingsTheme: SettingsTheme?,
    val searchInput: SearchInput?,
)
