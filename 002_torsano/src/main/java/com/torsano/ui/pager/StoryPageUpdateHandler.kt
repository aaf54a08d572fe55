/*
 * Refreshes the fragment's overlay visibility and sound button when the reported story is the one
 * this fragment shows.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class StoryPageUpdateHandler(private val owner: StoryFragment) {

     /**
      * When story is null, story?.id is also null, so the update runs only if owner.storyId.value
      * is null too.
      */
     operator suspend fun invoke(story: Story?, page: Page?) {
        // Only process updates for our story
        if (story?.id == owner.storyId.value) {
            // Update overlay visibility
            owner.updateOverlayVisibility(page, owner.shouldShowSearch(page), skipAnimation = false)
            // Also update sound button
            owner.updateSoundButton(page)
        }
    }
}
