/*
 * Returns true only for a page that is neither a quiz nor an ad, when no item switch is under way
 * and the view model is not on an ad page.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import com.torsano.remote.dtos.PageType

internal class PageEligibilityFilter(
    private val viewModel: StoryPagerViewModel
) {
    suspend operator fun invoke(
        page: Page,
        isSwitchingBetweenItems: Boolean,
    ) =
        page.type != PageType.QUIZ &&
            !isSwitchingBetweenItems &&
            !viewModel.isAdPage &&
            !page.isAd
}
