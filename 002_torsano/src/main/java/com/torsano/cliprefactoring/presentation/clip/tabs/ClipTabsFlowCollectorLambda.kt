/*
 * Forwards every audio focus event from the view model (the muted flag the volume receiver sends)
 * to the clips mute state, suspending while collection runs.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.domain.audio.AudioChannel
import kotlinx.coroutines.CoroutineScope

internal class ClipTabsFlowCollectorLambda(private val viewModel: ClipFeedViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        viewModel.audioFocusManager.events.collect { isMuted ->
            // Read before updateChannel, so comparing it with the new value tells a real change.
            val wasMuted = viewModel.globalMuteStateManager.isChannelAllowed(AudioChannel.CLIPS)
            val settingsTheme = viewModel.mutableState.value.settingsTheme
            viewModel.globalMuteStateManager.updateChannel(isMuted, AudioChannel.CLIPS, settingsTheme?.isMuteToggleShown ?: false, settingsTheme?.ignoreMode ?: false)
            if (wasMuted && !isMuted) {
                viewModel.audioFocusManager.abandonAudioFocus()
            }
            // Analytics fire only when the value changed and there is a current clip.
            val clip = viewModel.state.value.currentClip
            if (wasMuted != isMuted && clip != null) {
                val type = viewModel.state.value.currentTabType
                if (clip.isAd) {
                    viewModel.clipAdsAnalyticsManager.trackAdMuteChanged(
                        clip.lastViewedNonAdClipId, viewModel.clipKey.collection, clip.currentPosition, clip,
                        viewModel.searchInput, type, viewModel.getTotalClipsCount(), !viewModel.isMuted(),
                        viewModel.analyticsProperties, clip.standardAdMetaData?.responseInfo?.adSource,
                        clip.standardAdMetaData?.responseInfo?.adUnitId,
                    )
                } else {
                    viewModel.clipAnalyticsManager.trackMuteToggled(
                        clip, clip.currentPosition, viewModel.clipKey.collection, viewModel.searchInput, type,
                        viewModel.getTotalClipsCount(), clip.captionEnabled, !viewModel.isMuted(),
                        viewModel.analyticsProperties.mapValues { it.value.toString() },
                    )
                }
            }
        }
    }
}
