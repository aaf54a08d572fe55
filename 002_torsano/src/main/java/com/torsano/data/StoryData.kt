/*
 * Holds a story together with observable flows for its page list and its active page.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.MutableStateFlow

data class StoryData(
    val story: Story,
    val pages: MutableStateFlow<List<Page>>,
    val activePage: MutableStateFlow<Page>
) {
    companion object {
        @JvmField
        val EMPTY = StoryData(
            Story.EMPTY,
            MutableStateFlow(emptyList()),
            MutableStateFlow(Page.EMPTY)
        )
    }
}
