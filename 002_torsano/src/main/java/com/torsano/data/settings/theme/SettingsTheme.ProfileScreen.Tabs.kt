/*
 * Holds optional tab styling for a profile screen; any field missing from the input deserializes
 * as null.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name stays fixed even if the class moves.
 */
@Serializable
@SerialName("com.torsano.data.settings.theme.SettingsTheme.ProfileScreen.Tabs")
data class Tabs(
    val title: Title? = null,
    val selectedTextColor: String? = null,
    val unselectedTextColor: String? = null
)
