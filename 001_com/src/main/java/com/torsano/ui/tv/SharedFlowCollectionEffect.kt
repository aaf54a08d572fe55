/*
 * Collects a shared flow while in composition and passes its events to a collector built with the
 * current context. A new flow restarts collection.
 */
package com.torsano.ui.tv

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.SharedFlow

@Composable
internal fun SharedFlowCollectionEffect(
    flow: SharedFlow<Any>
) {
    val context = LocalContext.current
    LaunchedEffect(flow) {
        flow.collect(SharedFlowEventCollector(context))
    }
}
