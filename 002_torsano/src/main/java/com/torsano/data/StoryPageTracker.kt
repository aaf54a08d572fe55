/*
 * The story pager's view of the reading position in StoriesDataModel: it records the page the
 * inner pager shows as the active page of its story, gives a story's position in the list and its
 * read status, and exposes the page the player currently shows.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.StateFlow

internal class StoryPageTracker(
    private val dataModel: StoriesDataModel,
) {

    /**
     * The active page of the active story; null until a story is active.
     */
    val playerState: StateFlow<Page?> get() = dataModel.activeStoryPagesFlow

    fun selectPage(page: Page) {
        dataModel.changeActivePage(page)
    }

    /** One-based position of the story in the list, 0 if it is not there. */
    fun pageIndexOf(story: Story): Int = dataModel.getStoryIndex(story)

    /** True once every page of the story has been read. */
    fun progressOf(story: Story): Boolean = dataModel.isStoryRead(story)
}
