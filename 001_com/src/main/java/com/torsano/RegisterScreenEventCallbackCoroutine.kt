/*
 * Asks the pager to dismiss its screen and ties onCompletion to that request. The callback is
 * stored under a fresh id, a DismissScreen event carrying that id is emitted, and the id is then
 * released with CompletionSignal.
 */
package com.torsano

import com.torsano.ui.di.ComponentLocator
import com.torsano.ui.pager.screenevents.CompletionSignal
import com.torsano.ui.pager.screenevents.DismissScreen
import com.torsano.ui.pager.screenevents.PendingDismissRequest

internal suspend fun registerScreenEventCallback(
    onCompletion: () -> Unit,
    trackingEnabled: Boolean,
    screenName: String
) {
    val locator = ComponentLocator.get()
    val screenEvents = locator.pendingDismissRegistry.get()

    // Allocates a callback id and registers the completion callback under it atomically
    val id = synchronized(screenEvents.opLock) {
        val callbackId = ++screenEvents.nextCallbackId
        screenEvents.pendingDismissRequests[callbackId] =
            PendingDismissRequest(onCompletion)
        callbackId
    }

    // Registration happens before the emit, so the id is already mapped when the event goes out.
    locator.screenEventBus.get().events.emit(
        DismissScreen(trackingEnabled, screenName, callbackId = id)
    )

    screenEvents.release(id, CompletionSignal)
}
