/*
 * Maps each AppearancePlayer to a boolean, true for AdPageEvent or HideSheetJob, and sends it
 * downstream.
 */
package com.torsano.ui.pager

import kotlinx.coroutines.flow.FlowCollector

class AdFilterCollector(private val collector: FlowCollector<Boolean>) :
    FlowCollector<AppearancePlayer> {
    override suspend fun emit(value: AppearancePlayer) {
        collector.emit(value is AdPageEvent || value is HideSheetJob)
    }
}
