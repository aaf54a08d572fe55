/*
 * Pairs a story with whether it has been read, and keeps a fixed list of unread placeholder
 * entries whose length comes from an integer resource.
 */
package com.torsano.data

import com.torsano.R
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.di.StorytellerComponents

data class StoryAndReadState(
    val story: Story,
    val isRead: Boolean
) {
    companion object {
        /**
         * This is read once, when the companion is first loaded, so the component's context must
         * already be available at that point.
         */
        private val placeholderCount = StorytellerComponents.storytellerComponent.context.resources.getInteger(R.integer.storyteller_list_placeholder_count)
        val placeholders = arrayListOf<StoryAndReadState>().apply {
            addAll(Story.placeholders(placeholderCount).map {
                StoryAndReadState(
                    story = it,
                    isRead = false
                )
            })
        }

        /**
         * No stories: the list state before a load and after one that found none.
         */
        val empty: List<StoryAndReadState> = emptyList()
    }
}
