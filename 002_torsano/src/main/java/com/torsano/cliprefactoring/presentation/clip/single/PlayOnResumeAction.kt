/*
 * Resumes playback only for a clip that is both visible and focused, clearing its pause reason. It
 * calls onVisible for any visible clip, focused or not.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason

internal class PlayOnResumeAction(
    private val isVisible: Boolean,
    private val isFocused: Boolean,
    private val player: ExoPlayer,
    private val onVisible: () -> Unit,
    private val pauseReasonState: MutableState<PauseReason>
) {
    fun run() {
        if (isVisible && isFocused) {
            player.play()
            // NONE is the value syncPlayback in ClipItemContent requires before it plays.
            pauseReasonState.value = PauseReason.NONE
        }

        if (isVisible) {
            onVisible()
        }
    }
}
