/*
 * Nested classes holding search-appearance theme values for the input field and the no-results
 * view, with every value optional.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

class SettingsTheme {

    class AppearanceSearch {

        /**
         * Each field defaults to null, so decoding accepts data missing any key.
         */
        @Serializable
        data class Input(
            val backgroundColor: String? = null,
            val textColor: String? = null,
            val placeholderTextColor: String? = null,
            val iconColor: String? = null,
            val cornerRadius: Int? = null,
            val textSize: Int? = null,
            val lineHeight: Int? = null
        )

        /**
         * Text must itself be serializable for this class to compile.
         */
        @Serializable
        data class NoResults(
            val iconColor: String? = null,
            val title: Text? = null,
            val message: Text? = null
        )
    }
}
