/*
 * Clears the suppression flag whenever a story other than this view model's own arrives, null
 * included.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.stories.Story

class StoryChangeResetter(
    private val viewModel: StoryPagerViewModel
) {
    suspend operator fun invoke(st: Story?) {
        val ne = st?.id != viewModel.storyEntry.story.id
        if (ne) {
            viewModel.isSuppressed = false
        }
    }


}
