/*
 * Turns a stream of page ids into a stream of booleans saying whether each id is this fragment's
 * page.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

// Emits downstream whether the collected id equals the fragment's page id.
internal class PageMatchCollector(
    val downstream: FlowCollector<Boolean>,
    val state: VideoPageFragment,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The nullable cast lets null through, and it then matches only a null page id; any
        // non-String value throws ClassCastException.
        val id: String? = value as String?
        downstream.emit(id == state.pageIdLazy.value)
    }
}
