/*
 * Puts a spacer story at both ends of every emitted story list before passing it downstream, so an
 * empty list arrives as two spacers.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.stories.Story
import kotlinx.coroutines.flow.FlowCollector

internal class SpacerInsertingCollector(val downstream: FlowCollector<List<Story>>, private val viewModel: StoryPagerActivityViewModel) : FlowCollector<List<Story>> {
    override suspend fun emit(value: List<Story>) {
        val list = ArrayList<Story>()
        list.add(Story.SPACER)
        list.addAll(value)
        list.add(Story.SPACER)
        downstream.emit(list.toList())
    }
}
