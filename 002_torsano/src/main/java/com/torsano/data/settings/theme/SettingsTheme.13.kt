/*
 * Nested serializable classes group the player behaviour settings, and every string field defaults
 * to null, so keys missing from decoded input stay null.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * The outer classes have no properties and only serve as namespaces for the two data classes.
 */
@Serializable
class SettingsTheme {

    @Serializable
    class Behavior {

        @Serializable
        class Player {

            @Serializable
            data class DefaultMuteState(
                val clips: String? = null,
                val stories: String? = null
            )

            @Serializable
            data class FollowableCategoryIcons(
                val unfollowed: String? = null,
                val followed: String? = null
            )
        }
    }

}
