/*
 * Handles a page change. For an ad page it republishes the fragment's root view to the ad view
 * holder; for any other page it binds the story and page to the fragment.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class StoryPageChangeHandler(private val fragment: StoryFragment) {
    suspend operator fun invoke(
        story: Story,
        page: Page,
    ) {
        if (page.isAd) {
            fragment.binding?.view?.let { view ->
                val geminiUseCase = fragment.viewModel.value.analyticsUseCase
                // Setting null first makes sure the value changes even when the same view is
                // assigned again.
                geminiUseCase.adView.value = null
                geminiUseCase.adView.value = view
            }
        }

        if (!page.isAd) {
            fragment.bindStoryAndPage(story, page)
        }
    }

}
