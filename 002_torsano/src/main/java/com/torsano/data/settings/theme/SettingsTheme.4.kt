/*
 * Holds a nested theme model for a profile screen title, serializable with optional text size,
 * line height and case.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

class SettingsTheme {
    class ProfileScreen {
        @Serializable
        data class Title(
            val textSize: Int? = null,
            val lineHeight: Int? = null,
            val textCase: String? = null
        )
    }
}
