/*
 * Publishes PagerViewEvent on the shared screen event bus, and the caller suspends for as long as
 * emit does.
 */
package com.torsano

import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.pager.screenevents.PagerViewEvent

internal suspend fun emitScreenEvent() {
    ComponentLocator.get()
        .screenEventBus.get()
        .events.emit(
            PagerViewEvent
        )
}
