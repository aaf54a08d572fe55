/*
 * Rewinds and replays a clip when all three hold: it is not paused, it is not live, and autoPlay
 * is set. It clears the pause reason when it does so. The caller-owned hasStarted flag survives
 * between runs and decides whether the first call may act.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class RestartClipAction(
    private val delayMs: Long,
    private val isPaused: Boolean,
    private val clip: ClipModel,
    private val autoPlay: Boolean,
    private val player: ExoPlayer,
    private val hasStarted: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val playingState: MutableState<Job?>,
    private val visibleState: MutableState<Boolean>,
    private val pauseReasonState: MutableState<PauseReason>,
) {
    fun run() {
        // The first run only marks the clip as started; with a delay it waits for the next run.
        if (!hasStarted.value) {
            hasStarted.value = true
            // With delayMs of 0, the first run falls through and can restart at once.
            if (delayMs > 0L) {
                return
            }
        }
        // Example: with delayMs 500, the first run sets hasStarted and returns. A second run on a
        // non-live clip, with isPaused false and autoPlay true, seeks to 0 and plays.
        if (!isPaused && !clip.isLive && autoPlay) {
            restartHideTimer(scope, playingState, visibleState)
            player.seekTo(0L)
            player.play()
            pauseReasonState.value = PauseReason.NONE
        }
    }
}
