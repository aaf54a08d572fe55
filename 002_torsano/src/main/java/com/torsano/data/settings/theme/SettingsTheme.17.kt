/*
 * Serializable data classes describe a settings theme, nesting optional light-theme sections down
 * to a pair of follow icons held as strings.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * Decoding fails when behavior, light or appearance is missing, because none of them has a
 * default.
 */
@Serializable
data class SettingsTheme(
    val behavior: Behavior,
    val light: Light,
    val appearance: Appearance
) {
    /**
     * Every section defaults to null, so the input may leave out any of them.
     */
    @Serializable
    data class Light(
        val following: Following? = null,
        val categoryScreen: StorytellerCategoryScreen? = null,
        val profileScreen: ProfileScreen? = null,
        val player: AppearancePlayer? = null,
        val search: AppearanceSearch? = null
    ) {
        @Serializable
        data class StorytellerCategoryScreen(
            val followIcons: FollowIcons? = null,
        ) {
            @Serializable
            data class FollowIcons(
                val unfollowed: String? = null,
                val followed: String? = null,
            )
        }
    }
}
