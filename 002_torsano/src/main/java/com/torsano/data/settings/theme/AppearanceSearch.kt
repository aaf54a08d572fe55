/*
 * Groups the search screen's nullable appearance settings (background, back icon, heading, input,
 * filter button, suggestions, no-results and filters), encoded through AppearanceSearchSerializer.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable(with = AppearanceSearchSerializer::class)
data class AppearanceSearch(
    val backgroundColor: String?,
    val backIcon: String?,
    val heading: SettingsTheme.AppearanceSearch.Text?,
    val input: SettingsTheme.AppearanceSearch.Input?,
    val filterButton: SettingsTheme.AppearanceSearch.FilterButton?,
    val suggestions: SettingsTheme.AppearanceSearch.Suggestions?,
    val noResults: SettingsTheme.AppearanceSearch.NoResults?,
    val filters: SettingsTheme.AppearanceSearch.Filters?,
)
