/*
 * Turns visibility, lifecycle and playing-event flags into a player action for a native ad and a
 * matching playback state. The MutableState flags owned by the caller carry memory between calls.
 * wasVisible detects the first visible call, wasPlayingFlag and paused pick Changed over Play, and
 * playing, muted and isBuffering are reset once playback starts. The action always goes to the ad,
 * and the state is reported only when it is not null.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle

import com.torsano.domain.ads.entities.StorytellerPlayerAction
import com.torsano.domain.entities.ads.StorytellerStandardAd

private fun PlayerActionHandler(
    ad: StorytellerStandardAd.NativeStandardAd?,
    visible: Boolean,
    playing: MutableState<Boolean>,
    paused: MutableState<Boolean>,
    wasVisible: MutableState<Boolean>,
    wasPlayingFlag: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    isPlayingEvent: MutableState<Boolean>,
    muted: MutableState<Boolean>,
    lifecycleState: State<Lifecycle.State>,
    onPlayingStarted: () -> Unit,
    onPlayStateChange: (PlaybackState) -> Unit,
) {
    if (visible && playing.value) {
        // An ad that is visible and playing but below RESUMED is marked paused, so a later resume
        // can be sent as Changed.
        if (!lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)) {
            paused.value = true
        }
    }

    if (!wasVisible.value && visible) {
        wasPlayingFlag.value = true
    } else if (!visible) {
        wasPlayingFlag.value = false
        paused.value = false
        isBuffering.value = false
    }

    val adId = ad?.adId

    val clipAction =
        if (visible && isPlayingEvent.value && lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)) {
            if (wasPlayingFlag.value || paused.value) {
                if (adId != null) StorytellerPlayerAction.Changed(adId) else StorytellerPlayerAction.Play
            } else {
                StorytellerPlayerAction.Play
            }
        } else {
            StorytellerPlayerAction.Pause(true)
        }

    val playbackState: PlaybackState? = when (clipAction) {
        StorytellerPlayerAction.Play, is StorytellerPlayerAction.Changed -> {
            // Gives PLAYING when unmuted, RESUMED when muted but buffering, and otherwise null, so
            // nothing is reported.
            if (!muted.value) PlaybackState.PLAYING else if (isBuffering.value) PlaybackState.RESUMED else null
        }

        is StorytellerPlayerAction.Pause -> PlaybackState.PAUSED
        else -> null
    }
    // Stored before the callbacks, so the next call compares against this visibility.
    wasVisible.value = visible

    if (playbackState != null && playbackState != PlaybackState.PAUSED) {
        playing.value = true
        muted.value = false
        isBuffering.value = false
        onPlayingStarted()
    }

    if (playbackState == PlaybackState.PAUSED) {
        playing.value = false
    }

    playbackState?.let {
        onPlayStateChange(it)
    }

    ad?.onPlayerAction?.invoke(clipAction)

    // Changed uses up the resume flags, so a following call with the same visible inputs sends
    // Play.
    if(clipAction is StorytellerPlayerAction.Changed) {
        wasPlayingFlag.value = false
        paused.value = false
    }
}
