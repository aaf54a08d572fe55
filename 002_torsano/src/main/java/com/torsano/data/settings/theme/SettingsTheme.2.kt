/*
 * Groups serializable settings for player text styling and search filter button styling under
 * SettingsTheme; every field is nullable and defaults to null, so a setting left out when decoding
 * stays null.
 */
package com.torsano.data.settings.theme

import com.torsano.domain.entities.theme.builders.ThemeBuilder
import kotlinx.serialization.Serializable

class SettingsTheme {

    class AppearancePlayer {
        @Serializable
        data class Typography(
            val fontWeight: ThemeBuilder.StorytellerResource.StorytellerFont.StorytellerFontWeight? = null,
            val textSize: Int? = null,
            val lineHeight: Int? = null
        )
    }

    @Serializable
    class AppearanceSearch {
        /**
         * Colors are held as plain strings, and nothing here checks their format.
         */
        @Serializable
        data class FilterButton(
            val backgroundColor: String? = null,
            val iconColor: String? = null,
            val cornerRadius: Int? = null
        )
    }
}
