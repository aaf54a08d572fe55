/*
 * Pairs a story list with a scroll-keeping flag and supplies a placeholder default.
 */
package com.torsano.ui.list

import android.content.Context
import com.torsano.R
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.di.StorytellerComponents

@Deprecated("Use StoriesDataModel instead")
data class StoryListData(
    val stories: List<Story>, val shouldKeepScrollPosition: Boolean
) {
    companion object {
        /**
         * Built when the companion is first used, so StorytellerComponents must already hold a
         * context; its count comes from a resource integer.
         */
        val DEFAULT = StoryListData(
            Story.placeholders(context.resources.getInteger(R.integer.storyteller_list_placeholder_count)),
            shouldKeepScrollPosition = false
        )
        private val context: Context
            get() = StorytellerComponents.storytellerComponent.context
    }
}
