/*
 * Refreshes the pager playcard when the story or page changes, and dismisses the activity once
 * either is null.
 */
package com.torsano.ui.pager

import androidx.lifecycle.lifecycleScope
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.launch

internal class StoryPlaycardUpdater(private val activity: StoryPagerActivity) {

    suspend operator fun invoke(story: Story?, page: Page?) {
        if (story == null || page == null) {
            activity.dismiss()
        } else {
            // The old load is cancelled and the image cleared first, so a slower earlier load
            // cannot show a stale card.
            activity.playcardJob?.cancel()
            activity.binding.imageView.setImageDrawable(null)
            activity.playcardJob = activity.lifecycleScope.launch {
                PlaycardLoader(activity)()
            }
        }
    }
}
