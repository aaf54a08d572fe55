/*
 * Adapts a flow of selected option ids into a flow of positions in the poll's option list.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class PollIndexCollector(
    private val collector: FlowCollector<Int>,
    private val pollsHolder: PollViewModel
) : FlowCollector<String?> {
    // Emits the index of the option with the given id, or -1 if none matches.
    override suspend fun emit(value: String?) {
        // The current option list is searched on every emission; for example, ids a, b, c with
        // input b emit 1.
        collector.emit(pollsHolder.pollOptions.indexOfFirst { option -> option.id == value })
    }
}
