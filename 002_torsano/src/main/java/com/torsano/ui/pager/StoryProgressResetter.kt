/*
 * Sets the story fragment's progress bar to zero when the given story, or null, differs from the
 * fragment's own story id, and does nothing without a binding.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.stories.Story

internal class StoryProgressResetter(
    private val fragment: StoryFragment,
) : suspend (Story?) -> Unit {
    override suspend fun invoke(story: Story?) {
        fragment.binding?.let { b ->
            if (story?.id != fragment.storyId.value) {
                b.progressView.setProgress(0f)
            }
        }
    }
}
