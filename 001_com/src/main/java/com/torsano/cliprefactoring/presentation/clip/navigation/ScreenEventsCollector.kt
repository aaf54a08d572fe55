/*
 * Looks up the shared screen event bus and passes its events to a ScreenEventOwner.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.ui.di.AppComponent
import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.pager.screenevents.ScreenEventBus
import javax.inject.Provider

/** Forwards the shared screen events to [eventsOwner]. */
internal class ScreenEventsCollector(
    private val eventsOwner: ScreenEventOwner,
) {
    suspend operator fun invoke() {
        // The provider is read on every call, and both casts throw if the component holds other
        // types.
        val screenEventBus = ((ComponentLocator.get() as AppComponent)
            .screenEventBusProvider as Provider<*>)
            .get() as ScreenEventBus
        // collect suspends until the flow completes or the calling coroutine is cancelled.
        screenEventBus.sharedEvents.collect(ScreenEventCollector(eventsOwner))
    }
}
