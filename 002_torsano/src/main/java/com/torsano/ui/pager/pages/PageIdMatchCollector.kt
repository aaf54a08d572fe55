/*
 * Maps each incoming page to whether its id equals the view model's pageId and forwards that
 * Boolean downstream.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.FlowCollector

internal class PageIdMatchCollector(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: StoryPageViewModel
) : FlowCollector<Page?> {
    override suspend fun emit(value: Page?) {
        // For a null page the comparison is null against pageId.
        downstream.emit(value?.id == viewModel.pageId)
    }
}
