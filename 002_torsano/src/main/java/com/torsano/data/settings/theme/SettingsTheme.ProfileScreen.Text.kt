/*
 * Holds optional text styling for a profile screen; each field defaults to null, so partial
 * settings still deserialize.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.ProfileScreen.Text")
data class Text(
    val textSize: Int? = null,
    val lineHeight: Int? = null,
    val textCase: String? = null,
    val textColor: String? = null
)
