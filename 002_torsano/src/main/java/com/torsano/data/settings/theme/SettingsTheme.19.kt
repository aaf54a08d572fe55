/*
 * Nested serializable settings theme: a required appearance plus optional tile styling down to a
 * rectangular tile's eyebrow; decoding fails without appearance, while absent optional keys take
 * their defaults.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable
data class SettingsTheme(
    val appearance: Appearance,
    val tiles: Tiles? = null,
) {

    @Serializable
    data class Tiles(
        val rectangularTile: RectangularTile? = null,
    ) {

        @Serializable
        data class RectangularTile(
            val eyebrow: Eyebrow? = null,
        ) {

            /**
             * Every field defaults to null, so an empty eyebrow object decodes fine.
             */
            @Serializable
            data class Eyebrow(
                val show: Boolean? = null,
                val textSize: Int? = null,
                val lineHeight: Int? = null,
                val textColor: String? = null,
            )
        }

        /**
         * Here a missing show decodes to true, not null.
         */
        @Serializable
        data class Title(
            val show: Boolean? = true,
        )
    }
}
