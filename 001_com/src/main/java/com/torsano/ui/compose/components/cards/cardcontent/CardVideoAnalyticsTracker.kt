/*
 * Measures how long a card video has actually played and turns that into start, heartbeat and
 * completion callbacks. Player events come in through onIsPlayingChanged and
 * onBufferingStateChanged, which open and close timing segments. Closed segments add to
 * accumulatedMillis, and the open one is measured from playStartMillis with the injected clock.
 * Heartbeats run in a coroutine in the given scope only after onNaturalStartConfirmed, and are
 * also flushed at each repeat boundary before the completion value. reset, also used on errors,
 * restarts the whole cycle.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import com.torsano.domain.entities.VideoStartReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Tracks video card playback to emit started / heartbeat / completed events.
 *
 * - A video becomes "naturally started" once [onNaturalStartConfirmed] is called.
 * - The natural start is emitted once per session (reset via [reset]).
 * - Heartbeat fires every [heartbeatIntervalMillis] ms of active playback;
 *   timer pauses whenever buffering or not playing.
 * - On each repeat boundary pending heartbeats are flushed, completion is emitted
 *   with the elapsed time, and a loop start is emitted if playback continues.
 */
internal class CardVideoAnalyticsTracker(
    private val scope: CoroutineScope,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
    private val heartbeatIntervalMillis: Long = HEARTBEAT_INTERVAL_MILLIS,
    private val onStarted: (VideoStartReason) -> Unit,
    private val onHeartbeat: (Float) -> Unit,
    private val onCompleted: (Float) -> Unit,
) {
    // ── Playback timing state ────────────────────────────────────────────
    /** Timestamp when the current un-flushed playback segment started. */
    private var playStartMillis: Long? = null
    /** Accumulated play time (ms) from earlier segments. */
    private var accumulatedMillis: Long = 0L
    /** True when we consider the player "actively playing". */
    private var playing = false

    // ── Flags ────────────────────────────────────────────────────────────
    /** True once we have confirmed this video has truly started playback. */
    private var naturalStarted = false

    // ── Heartbeat ────────────────────────────────────────────────────────
    private var heartbeatJob: Job? = null
    // Play-time mark, in ms, of the next heartbeat still owed; it grows by one interval per
    // emitted heartbeat and returns to one interval on a loop or reset.
    private var nextHeartbeatMillis: Long = heartbeatIntervalMillis

    // ── Public API ───────────────────────────────────────────────────────

    /**
     * Call when the player's playing state changes. Starts or stops the heartbeat timer.
     */
    fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            // Repeated true calls are ignored, so a second notification cannot restart the timer
            // or move the segment start.
            if (!playing) {
                playing = true
                if (naturalStarted) scheduleHeartbeat()
            }
        } else {
            if (playing) {
                // elapsedPlaybackMillis must be read before playing is cleared, because it counts
                // the open segment only while playing is true.
                accumulatedMillis = elapsedPlaybackMillis()
                playing = false
                playStartMillis = null
                stopHeartbeat()
            }
        }
    }

    /**
     * Call when buffering changes.
     * During buffering we pause heartbeat but do NOT trigger start/complete.
     */
    fun onBufferingStateChanged(isBuffering: Boolean, isPlaying: Boolean) {
        if (isBuffering) {
            // Buffering closes the segment like a pause but keeps naturalStarted and the heartbeat
            // mark, so resumed playback counts toward the same next heartbeat.
            if (playing) {
                // Pause timer during buffering
                accumulatedMillis = elapsedPlaybackMillis()
                playing = false
                playStartMillis = null
                stopHeartbeat()
            }
        } else {
            // Buffering ended — resume if isPlaying confirms
            onIsPlayingChanged(isPlaying)
        }
    }

    /**
     * Called when playback is confirmed to have started.
     * Only emits "started" once per session.
     */
    fun onNaturalStartConfirmed() {
        // The guard lets the NATURAL start fire at most once until reset; if already playing,
        // timing begins now, because playStartMillis is only set when the heartbeat is scheduled.
        if (naturalStarted) return
        onStarted(VideoStartReason.NATURAL)
        naturalStarted = true
        if (playing) scheduleHeartbeat()
    }

    /**
     * Called when the video reaches its repeat boundary.
     * Flushes pending heartbeats and emits completed with the elapsed time, then
     * resets the timing state. If playback is still active, a loop start is emitted
     * and the heartbeat timer restarts.
     */
    fun onRepeatBoundaryReached() {
        // With a 5000 ms interval, 12300 ms of play emits any heartbeats still owed at 5000 and
        // 10000, then completion with 12300; zero play time emits nothing.
        val sessionMillis = elapsedPlaybackMillis()
        if (sessionMillis > 0L) {
            flushDueHeartbeats(sessionMillis)
            onCompleted(sessionMillis.toFloat())
        }
        // Clearing the timing state makes the next loop count from zero.
        accumulatedMillis = 0L
        playStartMillis = null
        // Reset heartbeat offset for the new loop iteration
        nextHeartbeatMillis = heartbeatIntervalMillis

        // A LOOP start is emitted only when the video was naturally started and is still playing
        // at the boundary; a resume after a paused boundary restarts heartbeats without one.
        if (playing && naturalStarted) {
            onStarted(VideoStartReason.LOOP)
            naturalStarted = true
            if (playing) scheduleHeartbeat()
        }
    }

    /**
     * Called when a playback error occurs. Resets tracker state.
     */
    fun onPlaybackError() {
        reset()
    }

    /**
     * Reset all state for a new video or end of session.
     */
    fun reset() {
        stopHeartbeat()
        playing = false
        playStartMillis = null
        accumulatedMillis = 0L
        nextHeartbeatMillis = heartbeatIntervalMillis
        naturalStarted = false
    }

    // ── Internal helpers ─────────────────────────────────────────────────

    /** Returns total play time (accumulated + current segment). */
    fun elapsedPlaybackMillis(): Long {
        // Time played before a natural start is not counted, since playStartMillis is still null
        // then; otherwise 3000 ms accumulated plus 1500 ms since resume gives 4500.
        val sessionMillis = if (playing && playStartMillis != null) {
            nowMillis() - (playStartMillis ?: nowMillis())
        } else {
            0L
        }
        return accumulatedMillis + sessionMillis
    }

    /**
     * Start (or resume) the heartbeat timer.
     * Waits for the remaining time to the next heartbeat before re-checking,
     * which keeps timing accurate even when started mid-interval.
     */
    private fun scheduleHeartbeat() {
        // Each call opens a new segment at the current time and cancels any earlier job, so only
        // one heartbeat loop runs.
        playStartMillis = nowMillis()
        heartbeatJob?.cancel()
        heartbeatJob = scope.launch {
            while (isActive && playing) {
                // Calculate how long we still need to wait for the next heartbeat
                val elapsed = elapsedPlaybackMillis()
                // Waiting only the remainder keeps heartbeats on play time: with 3200 ms played
                // and the mark at 5000, it sleeps 1800 ms.
                val remaining = nextHeartbeatMillis - elapsed

                if (remaining > 0L) {
                    delay(remaining)
                }

                // After waking, check if we're still playing
                if (!playing) break

                // Flush heartbeats for any accumulated elapsed time
                val current = elapsedPlaybackMillis()
                if (current >= nextHeartbeatMillis) {
                    flushDueHeartbeats(current)
                }
            }
        }
    }

    private fun stopHeartbeat() {
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    /**
     * Emits every heartbeat that is due within [elapsedMillis] of total play time.
     * Each heartbeat value is the elapsed time at which it should fire.
     */
    private fun flushDueHeartbeats(elapsedMillis: Long) {
        // Catches up on several intervals at once: with the mark at 5000 and 11000 ms elapsed it
        // emits 5000 and 10000 and leaves the mark at 15000.
        while (elapsedMillis >= nextHeartbeatMillis) {
            onHeartbeat(nextHeartbeatMillis.toFloat())
            nextHeartbeatMillis += heartbeatIntervalMillis
        }
    }

    private companion object {
        const val HEARTBEAT_INTERVAL_MILLIS: Long = 5_000L
    }
}
