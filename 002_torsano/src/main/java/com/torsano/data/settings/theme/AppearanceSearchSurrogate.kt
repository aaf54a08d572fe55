/*
 * Describes search appearance settings as a serializable record whose fields are all nullable and
 * default to null, so input that leaves out any key still decodes.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * The kotlinx.serialization plugin builds this class's serializer, so each nested
 * SettingsTheme.AppearanceSearch type used here must be serializable as well.
 */
@Serializable
internal data class AppearanceSearchSurrogate(
    val backgroundColor: String? = null,
    val backIcon: String? = null,
    val heading: SettingsTheme.AppearanceSearch.Text? = null,
    val input: SettingsTheme.AppearanceSearch.Input? = null,
    val filterButton: SettingsTheme.AppearanceSearch.FilterButton? = null,
    val suggestions: SettingsTheme.AppearanceSearch.Suggestions? = null,
    val noResults: SettingsTheme.AppearanceSearch.NoResults? = null,
    val filters: SettingsTheme.AppearanceSearch.Filters? = null
)
