/*
 * Renders the clip progress bar from a shared MutableState of ClipPlaybackState, reading position,
 * duration and the paused flag on each composition. Seeks go straight to the ExoPlayer held in
 * that state. The start and end of a scrub are written back into the same state as isScrubbing,
 * while range seeks and the bar's bounds are handed on to the constructor callbacks. Because
 * renderContent reads positionState.value, Compose recomposes it whenever that value is replaced.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect

import com.torsano.cliprefactoring.presentation.clip.components.ClipProgressManager

/**
 * Clip scrubber (progress bar) for the clip screen.
 */
internal class PlayerProgressContent(
    private val clipState: ClipState,
    private val onSeekRange: (Long, Long, String) -> Unit,
    private val onScrub: (Rect) -> Unit,
    private val positionState: MutableState<ClipPlaybackState>,
) {
    @Composable
    fun renderContent() {
        val clip = clipState.clip
        val positionMs = positionState.value.currentPositionMs
        val durationMs = positionState.value.totalDurationMs
        val isPaused = positionState.value.isPaused
        ClipProgressManager(
            clip = clip,
            position = positionMs,
            duration = durationMs,
            enabled = isPaused,
            onSeek = { positionMs -> seekPlayerTo(positionState, positionMs) },
            onDraggingChanged = { isScrubbing -> setSeekingFlag(positionState, isScrubbing) },
            onSeekFinished = { startMs, endMs, direction -> invokeRangeCallback(onSeekRange, startMs, endMs, direction) },
            onBounds = onScrub,
            modifier = Modifier.fillMaxWidth(),
            theme = clipState.theme,
            settingsTheme = clipState.settingsTheme
        )

    }

    private companion object {
        /**
         * Does nothing while the state holds no player.
         */
        private fun seekPlayerTo(positionState: MutableState<ClipPlaybackState>, positionMs: Long) {
            val player = positionState.value.currentExoPlayer
            player?.seekTo(positionMs)
        }

        private fun setSeekingFlag(
            positionState: MutableState<ClipPlaybackState>,
            isScrubbing: Boolean
        ) {
            // Replaces the whole value with a copy rather than changing a field in place, which is
            // what makes MutableState notify its readers; all other fields are kept unchanged.
            positionState.value = positionState.value.copy(isScrubbing = isScrubbing)
        }

        private fun invokeRangeCallback(
            callback: (Long, Long, String) -> Unit,
            startMs: Long,
            endMs: Long,
            direction: String,
        ) {
            callback(startMs, endMs, direction)
        }
    }
}
