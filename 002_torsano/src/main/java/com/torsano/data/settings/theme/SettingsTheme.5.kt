/*
 * Holds an optional theme configuration for serialization and derives player settings from it.
 * Every field defaults to null, so input may leave any part out. Each computed property walks the
 * nullable chain from behavior to player and falls back to a fixed value when any link is missing.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

@Serializable
data class SettingsTheme(
    val behavior: Behavior? = null,
    val light: Light? = null,
    val dark: Dark? = null,
    val appearance: Appearance? = null,
) {
    @Serializable
    data class Appearance(
        val tiles: Tiles? = null,
    )

    @Serializable
    data class Behavior(
        val following: Following? = null,
        val reloading: Reloading? = null,
        val player: Player? = null,
        val tiles: Tiles? = null,
        val cards: Cards? = null,
        val search: Search? = null,
    )

    // Looks up the configured mute state for clips, falling back to SOUND_ON when nothing matches.
    val soundMuteState: MuteState
        get() {
            val clips = behavior?.player?.defaultMuteState?.clips
            // The mute states are matched by comparing each entry's value with the configured one,
            // taking the first entry that matches.
            return MuteState.values().firstOrNull { it.value == clips } ?: MuteState.SOUND_ON
        }

    // Looks up the configured mute state for stories, falling back to FOLLOW_SYSTEM when nothing matches.
    val altMuteState: MuteState
        get() {
            val stories = behavior?.player?.defaultMuteState?.stories
            return MuteState.values().firstOrNull { it.value == stories } ?: MuteState.FOLLOW_SYSTEM
        }

    /**
     * This is true only when showEyebrow is explicitly true. A false value, or a null anywhere in
     * the chain, gives false, as do the two flags below.
     */
    val isEyebrowShown: Boolean
        get() = behavior?.player?.showEyebrow == true

    val isMuteToggleShown: Boolean
        get() = behavior?.player?.showMuteToggle == true

    val isAutoPlayEnabled: Boolean
        get() = behavior?.player?.autoPlay == true
}
