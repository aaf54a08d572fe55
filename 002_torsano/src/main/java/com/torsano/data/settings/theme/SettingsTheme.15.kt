/*
 * Models theme settings as kotlinx.serialization data classes; every Dark field defaults to null,
 * so decoding succeeds when a section is absent.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

// Theme settings. Dark groups the dark-mode values for following, the category screen,
// the profile screen, the player and search.
@Serializable
data class SettingsTheme(
    val behavior: Behavior,
    val light: Light,
    val appearance: Appearance
) {
    @Serializable
    data class Dark(
        val following: Following? = null,
        val categoryScreen: StorytellerCategoryScreen? = null,
        val profileScreen: ProfileScreen? = null,
        val player: AppearancePlayer? = null,
        val search: AppearanceSearch? = null
    ) {
        /**
         * The category-screen section carries only follow icons, which stay null unless given.
         */
        @Serializable
        data class StorytellerCategoryScreen(
            val followIcons: FollowIcons? = null
        ) {

            /**
             * Holds one string per follow state; either may be null on its own.
             */
            @Serializable
            data class FollowIcons(
                val unfollowed: String? = null,
                val followed: String? = null
            )
        }
    }
}
