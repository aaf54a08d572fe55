/*
 * Holds nullable on/off flags for the sort, date and content-type search filters; toString prints
 * it under another name.
 */
package com.torsano.data.settings.theme

internal data class SearchFiltersVisibility(
    val sortEnabled: Boolean?,
    val dateEnabled: Boolean?,
    val contentTypeEnabled: Boolean?,
) {
    override fun toString(): String =
        "SettingsSearchFiltersVisibility(sortEnabled=$sortEnabled, dateEnabled=$dateEnabled, contentTypeEnabled=$contentTypeEnabled)"
}
