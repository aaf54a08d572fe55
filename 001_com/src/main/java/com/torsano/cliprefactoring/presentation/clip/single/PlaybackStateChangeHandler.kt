/*
 * Adapts the two-argument state callback to a one-argument one by binding the clip at
 * construction, so every reported state is forwarded together with that clip.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/**
 * Instantiate: PlaybackStateChangeHandler(onStateChange, clip)
 */
internal class PlaybackStateChangeHandler(
    private val onStateChange: (ClipModel, PlaybackState) -> Unit,
    private val clip: ClipModel
) : (PlaybackState) -> Unit {
    override fun invoke(state: PlaybackState) {
        onStateChange(clip, state)
    }
}
