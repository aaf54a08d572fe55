/*
 * Holds the optional theme values for the search filter panel as kotlinx-serializable data: panel
 * colours, a section heading text style, per-option styling and the apply button. Every property
 * defaults to null, so a key missing from the input decodes to null, and unset values stay
 * distinct from set ones.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial names keep the nested SettingsTheme.AppearanceSearch path used on the wire.
@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearanceSearch.Filters")
data class Filters(
    val backgroundColor: String? = null,
    val handleColor: String? = null,
    val sectionHeading: SettingsTheme.AppearanceSearch.Text? = null,
    val option: Option? = null,
    val applyButton: ApplyButton? = null,
) {
    /**
     * Pairs each option colour with a selected-state counterpart; all nine fields are independent
     * and each is null when absent.
     */
    @Serializable
    @SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearanceSearch.Filters.Option")
    data class Option(
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val borderColor: String? = null,
        val selectedBackgroundColor: String? = null,
        val selectedTextColor: String? = null,
        val selectedBorderColor: String? = null,
        val cornerRadius: Int? = null,
        val textSize: Int? = null,
        val lineHeight: Int? = null,
    )

    /**
     * Styles the apply button; textCase is kept as a raw string, so its accepted values are not
     * checked during decoding.
     */
    @Serializable
    @SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearanceSearch.Filters.ApplyButton")
    data class ApplyButton(
        val backgroundColor: String? = null,
        val textColor: String? = null,
        val textCase: String? = null,
        val cornerRadius: Int? = null,
    )
}
