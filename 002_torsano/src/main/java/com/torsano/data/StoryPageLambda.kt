/*
 * Pairs a story with a page, unchanged, as a suspend function value that can be passed wherever
 * one is expected.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class StoryPageLambda : suspend (Story, Page) -> Pair<Story, Page> {
    override suspend fun invoke(story: Story, page: Page): Pair<Story, Page> = story to page
}
