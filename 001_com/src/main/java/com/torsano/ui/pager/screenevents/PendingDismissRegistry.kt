/*
 * Tracks dismiss requests by id and counts the participants holding each one. retain raises a
 * count, and release applies a caller-supplied decrementer. Once a request is sealed and has no
 * participants, release removes it and launches its completion. One lock guards every map access.
 */
package com.torsano.ui.pager.screenevents

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Registry of pending dismissals, one [PendingDismissRequest] per request id.
 *
 * [release] applies the decrementer under the lock and removes a sealed request
 * with no participants left; its completion is launched outside the lock.
 */
internal class PendingDismissRegistry(private val mainImmediateScope: CoroutineScope) {

    private val lock = Any()
    private var nextId: Long = 0L
    private val pending = mutableMapOf<Long, PendingDismissRequest>()

    /** Increments the participant count of the request with [id], if it is registered. */
    fun retain(id: Long?) {
        if (id == null) return
        // Unknown ids are ignored; for a registered request, a count of 2 becomes 3.
        synchronized(lock) { pending[id]?.activeParticipants?.plus(1)?.let { pending[id]!!.activeParticipants = it } }
    }

    /**
     * Applies [decrementer] under the lock; a sealed request with no participants
     * left is removed and its completion launched on [mainImmediateScope].
     */
    fun release(id: Long?, decrementer: (PendingDismissRequest) -> Unit) {
        if (id == null) return
        // The completion is captured inside the lock and launched only after it is released, so
        // the callback never runs while the lock is held.
        var completion: (() -> Unit)? = null
        synchronized(lock) {
            pending[id]?.let { request ->
                decrementer(request)
                if (request.isSealed && request.activeParticipants == 0) {
                    // Removing the entry means a later release for the same id finds nothing, so
                    // the completion is launched at most once.
                    pending.remove(id)
                    completion = request.onCompletion
                }
            }
        }
        completion?.let { mainImmediateScope.launch(block = RunBlockCoroutine(it)) }
    }
}
