/*
 * Reacts to a clip's on-screen visibility: every change is reported through onVisibilityChanged,
 * and becoming visible also announces the clip start with its player and resets playback tracking.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import kotlinx.coroutines.Job

internal class ClipVisibilityHandler(
    private val onVisibilityChanged: (Boolean) -> Unit,
    private val onClipStarted: (ClipModel, ExoPlayer) -> Unit,
    private val clip: ClipModel,
    private val player: ExoPlayer,
    private val positionState: MutableState<Job?>,
    private val bufferState: MutableState<Job?>,
    private val isPlayingState: MutableState<Boolean>,
    private val isPausedState: MutableState<Boolean>,
    private val hasShownState: MutableState<Boolean>
) : (Boolean) -> Unit {

    override fun invoke(isVisibleOnScreen: Boolean) {
        onVisibilityChanged(isVisibleOnScreen)

        // Nothing beyond the notification happens when the clip leaves the screen; the job and
        // flag resets below apply only on becoming visible, so tracking restarts from a
        // not-playing, not-paused state.
        if (isVisibleOnScreen) {
            onClipStarted(clip, player)

            cancelJob(positionState, bufferState)
            isPlayingState.value = false
            isPausedState.value = false

            if (!hasShownState.value) {
                hasShownState.value = true
            }
        }
    }
}
