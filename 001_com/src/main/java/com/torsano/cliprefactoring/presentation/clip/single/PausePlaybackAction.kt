/*
 * Pause action that reports PAUSED for the captured clip through the callback, but only when the
 * clip is an ad; other clips are ignored.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel

internal class PausePlaybackAction(
    private val clip: ClipModel,
    private val callback: (ClipModel, PlaybackState) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (clip.isAd) {
            callback(clip, PlaybackState.PAUSED)
        }
    }
}
