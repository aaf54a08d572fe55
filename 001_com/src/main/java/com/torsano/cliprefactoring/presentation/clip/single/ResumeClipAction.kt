/*
 * Resumes the view model's playback first, then reports the constructor's clip to the state-change
 * callback as RESUMED.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/// Resume Clip Action
internal class ResumeClipAction(
    private val viewModel: SingleClipViewModel,
    private val onStateChanged: (clip: ClipModel, playbackState: PlaybackState) -> Unit,
    private val clip: ClipModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.resumePlayback()
        val clip = this.clip
        onStateChanged(clip, PlaybackState.RESUMED)
    }
}
