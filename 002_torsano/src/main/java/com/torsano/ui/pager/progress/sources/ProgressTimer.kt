/*
 * Drives progress from a fixed-period ticker. A coroutine launched in the given scope waits on the
 * conflated `signals` channel while not running. Otherwise it awaits each tick and adds `interval`
 * to `progress`, then invokes `progressProvider`. `resumeFrom` rescales `progress` and `total`.
 */
package com.torsano.ui.pager.progress.sources

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

internal class ProgressTimer(
    coroutineScope: CoroutineScope,
) : BaseProgressSource() {

    /**
     * Milliseconds used both as the tick period and as the amount added to progress per tick.
     */
    private val interval = 20L
    /**
     * FIXED_PERIOD keeps the tick rate steady even when the loop is slow to receive.
     */
    internal val ticks: ReceiveChannel<Unit> =
        ticker(interval, interval, coroutineScope.coroutineContext, TickerMode.FIXED_PERIOD)
    /**
     * Conflated, so several wake-ups sent while idle collapse into one.
     */
    internal val signals = Channel<Unit>(Channel.CONFLATED)
    internal val job: Job = coroutineScope.launch {
        while (true) {
            if (running.not()) {
                signals.receive()
                continue
            }
            ticks.receive()
            // Stop here if the scope was cancelled while waiting for the tick.
            ensureActive()

            // `running` may have changed while waiting for the tick.
            if (running) {
                // Fifty ticks add 1000 to progress.
                progress += interval
                listener?.invoke()
            }
        }
    }

    internal var running = false

    // Rescales progress so the current fraction is kept and [currentPosition] becomes the remaining time.
    fun resumeFrom(currentPosition: Long) {
        val progressPercentage = getFraction()
        // At a fraction of 1 or more, nothing changes, which also avoids dividing by zero.
        if (progressPercentage < 1f) {
            // Example: fraction 0.25 and position 3000 give 4000, so progress becomes 1000 and
            // total becomes 4000.
            val totalRemaining = currentPosition / (1f - progressPercentage)
            progress = (totalRemaining - currentPosition).roundToLong()
            duration = totalRemaining.roundToLong()
        }
    }
}
