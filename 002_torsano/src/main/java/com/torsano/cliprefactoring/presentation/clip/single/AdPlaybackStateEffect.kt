/*
 * Reports PLAYING or PAUSED for ads that are not native and have an IMAGE page type, and leaves
 * every other clip alone.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.common.isAtLeastStarted

private fun AdPlaybackStateEffect(
    clip: ClipModel,
    autoplay: Boolean,
    stateChange: (ClipModel, callbackState: PlaybackState) -> Unit,
    lifecycleState: State<Lifecycle.State>,
) {
    if (clip.isAd && !clip.isNativeAd) {
        if (clip.pageType == com.torsano.remote.dtos.PageType.IMAGE) {
            // Plays only when autoplay is on and the lifecycle is at least started. For example,
            // autoplay off with a resumed lifecycle still reports PAUSED.
            if (autoplay && lifecycleState.value.isAtLeastStarted()) {
                stateChange(clip, PlaybackState.PLAYING)
            } else {
                stateChange(clip, PlaybackState.PAUSED)
            }
        }
    }
}
