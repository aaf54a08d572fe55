/*
 * Records the mute flag in the view model state, then reports the change to the clip's native ad
 * player callback if one exists.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.ads.entities.StorytellerPlayerAction

import kotlinx.coroutines.flow.update

internal suspend fun muteStateUpdater(isMuted: Boolean, viewModel: SingleClipViewModel) {
    viewModel._state.update { it.copy(isMuted = isMuted) }
    viewModel.clip.standardAdMetaData?.nativeAd
        ?.onPlayerAction?.invoke(StorytellerPlayerAction.MuteStateChanged(isMuted))
}
