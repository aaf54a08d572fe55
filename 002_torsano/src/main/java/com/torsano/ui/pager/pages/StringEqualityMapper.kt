/*
 * For each emitted id, forwards whether it equals the fragment's current page id. A null id
 * matches only a null page id.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class StringEqualityMapper(
    private val downstream: FlowCollector<Boolean>,
    private val viewModel: PageFragment
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        downstream.emit(value == viewModel.pageId.value)
    }
}
