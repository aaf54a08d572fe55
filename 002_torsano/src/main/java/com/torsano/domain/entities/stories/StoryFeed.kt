/*
 * Pairs a list of stories with the auto-reload settings that apply to it.
 */
package com.torsano.domain.entities.stories

internal data class StoryFeed(
    val list: List<Story>,
    val autoReloadConfig: StoryAutoReloadConfig
) {
    companion object {
        /**
         * No stories, with auto reload switched off.
         */
        val EMPTY = StoryFeed(
            list = emptyList(),
            autoReloadConfig = StoryAutoReloadConfig.DEFAULT
        )
    }
}
