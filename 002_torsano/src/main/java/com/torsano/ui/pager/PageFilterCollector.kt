/*
 * Turns each page the flow emits into one boolean sent downstream, which tells whether the view
 * model finds a valid action for that page.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each page emission to whether the page has a valid action.
 */
internal class PageFilterCollector(
    private val downstream: FlowCollector< Any>,
    private val pageFilter : StoryPagerViewModel
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null or non-Page values throw ClassCastException here.
        val page = value as Page
        downstream.emit(pageFilter.hasValidAction(page))
    }
}
