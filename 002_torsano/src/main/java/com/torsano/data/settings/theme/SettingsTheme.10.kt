/*
 * Serializable settings model for themes: a required dark and appearance part, plus nested
 * behavior groups whose sections are all nullable.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * Neither dark nor appearance has a default, so decoding needs both keys in the input.
 */
@Serializable
class SettingsTheme(
    val dark: Dark,
    val appearance: Appearance,
) {
    // region Behavior

    @Serializable
    class Behavior(
        val reloading: Reloading?,
        val player: Player?,
        val tiles: Tiles?,
        val cards: Cards?,
        val search: Search?,
    ) {
        /**
         * Every field has a default, so missing keys decode fine; the two compact-size flags fall
         * back to false, not null.
         */
        @Serializable
        class Player(
            val followableCategoryIcons: FollowableCategoryIcons? = null,
            val showEyebrow: Boolean? = null,
            val showMuteToggle: Boolean? = null,
            val defaultMuteState: DefaultMuteState? = null,
            val persistMuteState: Boolean? = null,
            val captions: Captions? = null,
            val clipsActionButtonCompactSize: Boolean = false,
            val storiesActionButtonCompactSize: Boolean = false,
            val clips: Clips? = null,
        )
    }
    // endregion
}
