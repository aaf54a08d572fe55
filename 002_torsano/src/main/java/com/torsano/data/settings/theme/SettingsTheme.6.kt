/*
 * Holds theme settings as a tree of serializable data classes; every field defaults to null, so a
 * decoded payload can leave out any branch or value.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable
data class SettingsTheme(
    val behavior: Behavior? = null,
    val dark: Dark? = null,
    val appearance: Appearance? = null,
) {

    @Serializable
    data class Behavior(
        val following: Following? = null,
        val reloading: Reloading? = null,
        val player: Player? = null,
        val tiles: Tiles? = null,
        val cards: Cards? = null,
        val search: Search? = null,
    ) {
        /**
         * Absent flags stay null rather than false, and defaultMuteState is kept as a raw String.
         */
        @Serializable
        data class Cards(
            val showMuteToggle: Boolean? = null,
            val persistMuteState: Boolean? = null,
            val defaultMuteState: String? = null
        )
    }

}
