/*
 * Maps each Page to its timestamp string and passes it downstream, one for one and in arrival
 * order.
 */
package com.torsano.ui.pager

import com.torsano.domain.entities.pages.Page
import kotlinx.coroutines.flow.FlowCollector

/** Emits the timestamp of each emitted page. */
class PageTimestampCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<Page> {
    override suspend fun emit(value: Page) {
        downstream.emit(value.timestamp)
    }
}
