/*
 * Holds a MutableSharedFlow with no replay or extra buffer, carrying arbitrary events.
 */
package com.torsano.ui.common

import kotlinx.coroutines.flow.MutableSharedFlow

class SharedEventFlowHolder : SharedEventSource {
    val events: MutableSharedFlow<Any> = MutableSharedFlow()
}
