/*
 * Groups serializable theme settings; Tiles nests two optional tile entries.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable
class SettingsTheme {
    /**
     * Null defaults let decoding omit either entry.
     */
    @Serializable
    data class Tiles(
        val title: Title? = null,
        val rectangularTile: RectangularTile? = null
    )
}
