/*
 * Optional search-suggestion styling decoded by kotlinx.serialization; every field defaults to
 * null, so missing keys simply stay unset.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearanceSearch.Suggestions")
internal data class Suggestions(
    val textColor: String? = null,
    val iconColor: String? = null,
    val iconBackgroundColor: String? = null,
    val textSize: Int? = null,
    val lineHeight: Int? = null
)
