/*
 * Models theme settings as a tree of kotlinx.serialization classes: SettingsTheme holds dark,
 * appearance and behavior sections, and Behavior groups nested sections. Properties with defaults
 * may be absent from decoded input.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable
data class SettingsTheme(
    val dark: Dark,
    val appearance: Appearance,
    val behavior: Behavior,
) {

    /**
     * None of the five sections has a default, so decoding fails if any of them is missing from
     * the input.
     */
    @Serializable
    class Behavior(
        val reloading: Reloading,
        val player: Player,
        val tiles: Tiles,
        val cards: Cards,
        val search: Search,
    ) {

        /**
         * Following has no properties of its own; it only scopes the FeedSwitcher and FeedTitles
         * types.
         */
        @Serializable
        class Following {

            @Serializable
            data class FeedSwitcher(
                val selectionStyle: String? = null,
            )

            @Serializable
            data class FeedTitles(
                val forYou: String? = null,
                val following: String? = null,
            )
        }

        /**
         * Every property has a default, so an empty object decodes; nullable fields stay null when
         * unset, while the two compact-size flags fall back to false.
         */
        @Serializable
        data class Player(
            val followableCategoryIcons: FollowableCategoryIcons? = null,
            val showEyebrow: Boolean? = null,
            val showMuteToggle: Boolean? = null,
            val defaultMuteState: DefaultMuteState? = null,
            val persistMuteState: Boolean? = null,
            val captions: Captions? = null,
            /**
             * When true, the clips action buttons are rendered in the compact size. Defaults to `false`.
             */
            val clipsActionButtonCompactSize: Boolean = false,
            /**
             * When true, the stories action buttons are rendered in the compact size. Defaults to `false`.
             */
            val storiesActionButtonCompactSize: Boolean = false,
            val clips: Clips? = null,
        )
    }
}
