/*
 * Passes each Boolean on inverted while at least one filter section (sort, date posted or content
 * type) is visible, and forces false when none are. The filterSettings are read anew at every
 * emit, so a change applies to the next value.
 */
package com.torsano.ui.search

import kotlinx.coroutines.flow.FlowCollector

/**
 * Generic operator that negates a [Boolean] value, or emits `false` when no filter section is visible.
 */
internal class FilterFlowCollector(
    private val downstream: FlowCollector<Boolean>,
    private val stateHolder: SearchViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val settings = stateHolder.filterSettings
        downstream.emit(
            if (settings.sortVisible || settings.datePostedVisible || settings.contentTypeVisible) {
                !value
            } else {
                false
            },
        )
    }
}
