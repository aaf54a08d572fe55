/*
 * Wraps a story list with a scroll flag and supplies a DEFAULT of placeholder stories, sized by an
 * integer resource.
 */
package com.torsano.ui.list

import android.content.Context
import com.torsano.R
import com.torsano.domain.entities.stories.Story
import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ComponentLocator

@Deprecated("Use StoriesDataModel instead")
data class StoryListData(val stories: List<Story>, val shouldKeepScrollPosition: Boolean) {

    companion object {
        private val context: Context
            get() = (ComponentLocator.getComponent() as AppComponent).context

        /**
         * DEFAULT is built once, on first companion access, so by then ComponentLocator must
         * already return an AppComponent.
         */
        val DEFAULT = StoryListData(
            stories = Story.placeholders(
                context.resources.getInteger(R.integer.storyteller_list_placeholder_count)
            ),
            shouldKeepScrollPosition = false
        )
    }
}
