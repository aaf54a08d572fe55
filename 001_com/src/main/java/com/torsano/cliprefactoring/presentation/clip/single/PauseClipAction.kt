/*
 * Pauses the view model's playback first, then reports the constructor's clip to the state-change
 * callback as PAUSED.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/// Pause Clip Action
internal class PauseClipAction(
    private val viewModel: SingleClipViewModel,
    private val onStateChanged: (clip: ClipModel, playbackState: PlaybackState) -> Unit,
    private val clip: ClipModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.pausePlayback()
        val clip = this.clip
        onStateChanged(clip, PlaybackState.PAUSED)
    }
}
