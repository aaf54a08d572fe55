/*
 * Models theme settings as a nested tree that kotlinx.serialization decodes, leaving any absent
 * setting null.
 */
package com.torsano.data.settings.theme

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so payloads lacking any key still decode.
 */
@Serializable
internal class SettingsTheme(
    val fontFamily: String? = null,
    val appearance: Appearance? = null,
    val story: Story? = null,
    val feed: Feed? = null,
    val player: Player? = null
) {

    /**
     * A plain class, so instances compare by identity rather than by value.
     */
    @Serializable
    class AppearancePlayer(
        val common: CommonDecoration? = null,
        val pauseIcon: Resource? = null,
        val playIcon: Resource? = null,
        val storyLikeDecoration: StoryLikeDecoration? = null,
        val storyCommentDecoration: StoryCommentDecoration? = null,
        val storyShareDecoration: StoryShareDecoration? = null,
        val storyMuteDecoration: StoryMuteDecoration? = null,
        val storyMoreDecoration: StoryMoreDecoration? = null,
        val routingUrl: String? = null,
        val feedSwitcher: FeedSwitcher? = null,
    ) {

        /**
         * Either state's typography may be null independently.
         */
        @Serializable
        data class FeedSwitcher(
            val selected: Typography? = null,
            val unselected: Typography? = null
        )

        /**
         * Colors and positions stay raw strings; nothing here parses them.
         */
        @Serializable
        data class Gradient(
            val startColor: String? = null,
            val endColor: String? = null,
            val startPosition: String? = null,
            val endPosition: String? = null
        )
    }
}
