/*
 * Serializable pair of optional clip and story availability flags; a field missing from the input
 * deserializes to null.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.ProfileScreen.ContentAvailability")
data class ContentAvailability(
    val clips: Boolean? = null,
    val stories: Boolean? = null
)
