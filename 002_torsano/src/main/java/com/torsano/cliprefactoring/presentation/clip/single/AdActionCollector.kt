/*
 * Turns a stream of ad actions into updates of shared Compose state flags and a playback-state
 * callback. Each action is mapped to PAUSED, RESUMED or nothing, and only a mapped state rewrites
 * the flags and is passed to onStateChange afterwards. Flags are read before they are rewritten,
 * so each decision uses the values left by the previous action.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import com.torsano.domain.ads.entities.StorytellerGamAdAction
import kotlinx.coroutines.flow.FlowCollector

internal class AdActionCollector(
    private val onResumed: () -> Unit,
    private val adPlaying: MutableState<Boolean>,
    private val adPaused: MutableState<Boolean>,
    private val showPauseOverlay: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val onStateChange: (PlaybackState) -> Unit
) : FlowCollector<StorytellerGamAdAction> {

    override suspend fun emit(value: StorytellerGamAdAction) {
        // Only pause/end and resume/loop actions change the playback state
        val playbackState = when (value) {
            StorytellerGamAdAction.NativeAdPaused,
            StorytellerGamAdAction.NativeAdEnd -> PlaybackState.PAUSED

            StorytellerGamAdAction.NativeAdResumed,
            StorytellerGamAdAction.NativeAdVideoLooped -> PlaybackState.RESUMED

            else -> null
        }

        // Take a snapshot before the branches below overwrite these flags, because both the
        // overlay rule and the resume hook depend on the earlier values.
        val wasPlaying = adPlaying.value
        val wasPaused = adPaused.value

        when (playbackState) {
            PlaybackState.PAUSED -> {
                val explicitPause = value == StorytellerGamAdAction.NativeAdPaused
                // The overlay shows only for an explicit NativeAdPaused when the previous state
                // had adPaused set or the overlay already on, and NativeAdEnd always hides it.
                showPauseOverlay.value = explicitPause && (wasPaused || showPauseOverlay.value)
                adPaused.value = false
                adPlaying.value = true
            }

            PlaybackState.RESUMED -> {
                adPaused.value = true
                loadingState.value = false
                adPlaying.value = false
                showPauseOverlay.value = false
            }

            else -> Unit
        }

        // For example, with adPlaying true from an earlier pause or end, a NativeAdResumed fires
        // onResumed, while a loop action never does.
        if (value == StorytellerGamAdAction.NativeAdResumed && wasPlaying) {
            onResumed()
        }

        playbackState?.let(onStateChange)
    }
}
