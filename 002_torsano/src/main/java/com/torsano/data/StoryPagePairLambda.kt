/*
 * A suspend function object that puts its story and page arguments, unchanged, into a Pair.
 */
package com.torsano.data

import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story

internal class StoryPagePairLambda : suspend (Story, Page) -> Pair<Story, Page> {
    override suspend fun invoke(
        story: Story,
        page: Page,
    ): Pair<Story, Page> = story to page
}
