/*
 * Gives each ad request a slot with a random id and two one-way signals: a cancellation job, and a
 * playhead-reached flow that replays its single event to late collectors. Internal code marks and
 * cancels the slot and records which module filled it, while outside callers only observe.
 */
package com.torsano.domain.ads.ports

import androidx.annotation.Keep
import java.util.UUID
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Keep
public class AdSlot() {

    /**
     * Stable identifier for this slot instance.
     */
    public val id: String = UUID.randomUUID().toString()

    /**
     * Cancellation signal for this slot; it completes when the slot is cancelled.
     */
    public val cancellationSignal: CompletableJob = Job()

    private val _onIntendedPlayheadReached = MutableSharedFlow<Unit>(replay = 1, extraBufferCapacity = 0)

    /**
     * Signal emitted when the player reaches the intended playhead for this ad slot.
     */
    public val onIntendedPlayheadReached: SharedFlow<Unit>
        get() = _onIntendedPlayheadReached.asSharedFlow()

    /**
     * Marks that this slot's intended playhead has been reached. Only the first call emits.
     */
    internal fun markPlayheadReached() {
        // After the first emit, the replay cache keeps that Unit, so it is never empty again and
        // later calls do nothing.
        if (_onIntendedPlayheadReached.replayCache.isEmpty()) {
            _onIntendedPlayheadReached.tryEmit(Unit)
        }
    }

    /**
     * Completes the slot signal if it has not completed yet.
     */
    internal fun cancel() {
        if (!cancellationSignal.isCompleted) {
            cancellationSignal.complete()
        }
    }

    /**
     * The module that successfully filled this slot.
     */
    public var filledByModule: StorytellerModule? = null
        /**
         * Only this module can assign it; readers elsewhere see null until a filling module is
         * recorded.
         */
        internal set
}
