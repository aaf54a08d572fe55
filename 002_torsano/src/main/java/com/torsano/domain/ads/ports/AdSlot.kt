/*
 * Represents one ad request within an AdContext, with its own id, its own cancellation job and a
 * one-time playhead signal. The flow replays its single Unit, so collectors that subscribe after
 * the playhead was reached still receive it.
 */
package com.torsano.domain.ads.ports

import androidx.annotation.Keep
import java.util.UUID
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * One lightweight ad request slot inside an [AdContext].
 */
@Keep
class AdSlot internal constructor() {
    val id = UUID.randomUUID().toString()
    val cancellationSignal: CompletableJob = Job()
    private val _onIntendedPlayheadReached = MutableSharedFlow<Unit>(replay = 1)

    /**
     * Module whose provider resolved this slot, or null when no module is associated with it.
     */
    var filledByModule: StorytellerModule? = null
        internal set

    val onIntendedPlayheadReached: SharedFlow<Unit>
        get() = _onIntendedPlayheadReached.asSharedFlow()

    internal fun markPlayheadReached() {
        // The replay-cache check makes repeat calls do nothing, so the signal is emitted at most
        // once.
        if (_onIntendedPlayheadReached.replayCache.isEmpty()) _onIntendedPlayheadReached.tryEmit(Unit)
    }

    internal fun cancel() {
        if (!cancellationSignal.isCompleted) cancellationSignal.complete()
    }
}
