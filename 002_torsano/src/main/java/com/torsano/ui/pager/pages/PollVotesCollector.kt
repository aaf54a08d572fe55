/*
 * Turns each selected option index into a full vote-count list for the poll's options and sends
 * that list downstream.
 */
package com.torsano.ui.pager.pages

import kotlinx.coroutines.flow.FlowCollector

internal class PollVotesCollector(private val downstream: FlowCollector<List<Int>>, private val state: PollViewModel) : FlowCollector<Int?> {

    override suspend fun emit(value: Int?) {
        val pollResults = state.pollOptions.map { it.voteCount }.toMutableList()
        // Null leaves the counts unchanged, and index 1 with [3, 5] gives [3, 6]. An index outside
        // the list throws.
        value?.let { option -> pollResults[option] = pollResults[option] + 1 }
        downstream.emit(pollResults.toList())
    }
}
