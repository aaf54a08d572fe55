/*
 * Draws the clip's progress bar across the full width, fed from the shared playback state and from
 * the UI state's theme and settings. Reading the state by delegation makes the composable
 * recompose whenever the snapshot is replaced.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.torsano.cliprefactoring.presentation.clip.components.ClipProgressManager

@Composable
internal fun ClipDirectionOverlay(
    uiState: ClipUiState2,
    positionState: MutableState<ClipPlaybackState>,
    onScrub: (Long, Long, String) -> Unit,
    onSeek: (Long) -> Unit,
) {
    val playbackState by positionState
    // The seeking and scrubbing lambdas behave like SeekPlayerCallback and
    // ScrubbingChangeCallback, while onScrub and onSeek pass straight through.
    ClipProgressManager.ClipProgress(
        clip = uiState.clip,
        currentPosition = playbackState.currentPositionMs,
        totalDuration = playbackState.totalDurationMs,
        paused = playbackState.isPaused,
        seekingTo = { positionState.value.currentExoPlayer?.seekTo(it) },
        scrubbing = { positionState.value = positionState.value.copy(isScrubbing = it) },
        onScrub = onScrub,
        onSeek = onSeek,
        modifier = Modifier.fillMaxWidth(),
        colors = uiState.theme,
        settings = uiState.settingsTheme,
    )
}
