/*
 * Collects the flow into an ActivityFinisher built from the given context; collect suspends until
 * the flow completes or is cancelled.
 */
package com.torsano.ui.tv

import android.content.Context
import kotlinx.coroutines.flow.Flow

internal class FlowContextCollector(
    private val flow: Flow<UiEvent>,
    private val context: Context,
) {

    suspend fun collect() {
        flow.collect(ActivityFinisher(context))
    }
}
