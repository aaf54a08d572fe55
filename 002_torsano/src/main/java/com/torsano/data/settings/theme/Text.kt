/*
 * Optional search text styling: null defaults let absent keys decode as unset, and the explicit
 * serial name keeps the encoded name fixed if the class moves.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.AppearanceSearch.Text")
internal data class Text(
    val textColor: String? = null,
    val textSize: Int? = null,
    val lineHeight: Int? = null,
    val textCase: String? = null
)
