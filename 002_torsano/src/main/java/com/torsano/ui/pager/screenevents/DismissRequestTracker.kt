/*
 * Tracks dismissal requests by id, counting participants per request under one lock. A request
 * whose sealed flag is set and whose count is zero is removed. Its completion is then launched on
 * `mainImmediateScope` outside the lock. Null or unknown ids are ignored.
 */
package com.torsano.ui.pager.screenevents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DismissRequestTracker(private val mainImmediateScope: CoroutineScope) {

    internal val lock = Any()
    internal var nextRequestId = 0L
    internal val pending = mutableMapOf<Long, PendingDismissRequest>()

    /**
     * Seals the request so that it completes once no active participants remain.
     */
    fun sealRequest(requestId: Long?) {
        updateRequest(requestId) { it.isSealed = true }
    }

    /**
     * Adds one active participant to the request.
     */
    fun retainRequest(requestId: Long?) {
        if (requestId == null) return
        synchronized(lock) {
            // Retaining never triggers completion; only seal and release check it.
            pending[requestId]?.let { it.activeParticipants++ }
        }
    }

    /**
     * Releases one participant of the request. The completion runs once the request
     * is sealed and has no active participants.
     */
    fun releaseRequest(requestId: Long?) {
        updateRequest(requestId) {
            if (it.activeParticipants > 0) {
                // The count never drops below zero, so extra releases are ignored.
                it.activeParticipants--
            }
        }
    }

    private fun updateRequest(requestId: Long?, action: (PendingDismissRequest) -> Unit) {
        if (requestId == null) return
        val completion = synchronized(lock) {
            val request = pending[requestId] ?: return
            action(request)
            if (request.isSealed && request.activeParticipants == 0) {
                // Removing the entry ensures each completion runs at most once.
                pending.remove(requestId)
                return@synchronized request.onCompletion
            }
            // Leaves without launching anything while the request is still open.
            return
        }
        // Runs outside the lock, so the callback can call back into this tracker.
        mainImmediateScope.launch {
            completion()
        }
    }

}
