/*
 * Turns each emitted page into whether its storyId equals the view model's storyId, and forwards
 * only that boolean; a null page gives false unless the view model's storyId is also null.
 */
package com.torsano.ui.pager.pages

import com.torsano.domain.entities.pages.Page

import kotlinx.coroutines.flow.FlowCollector

internal class StoryIdFilterCollector(@JvmField val downstream: FlowCollector<Boolean>, @JvmField val viewModel: StoryPageViewModel) : FlowCollector<Page?> {
    override suspend fun emit(value: Page?) {
        val storyId = value?.storyId
        downstream.emit(storyId == viewModel.storyId)
    }
}
