/*
 * Reacts to ringer-mode broadcasts: it updates the ringer mode cached by the activity's audio
 * focus manager, re-maps the story state in the manager's scope, and sets the ExoPlayer volume to
 * 0 or 1 to match the new mode.
 */
package com.torsano.ui.pager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.ui.common.isTrue
import com.torsano.ui.customviews.StorytellerPlayerImpl
import kotlinx.coroutines.launch

/**
 * Mutes or unmutes the player when the device ringer mode changes.
 */
internal class RingerModeReceiver(
    private val activity: StoryPagerActivity
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val audioFocusManager = activity.storyAudioFocusManager
        val exoPlayer: ExoPlayer? = (activity.storytellerPlayer as StorytellerPlayerImpl).exoPlayer
        val am = audioFocusManager.audioManager
        // Acts only on a real change, so repeated broadcasts carrying the same mode do nothing.
        if (audioFocusManager.ringerMode != am.ringerMode) {
            audioFocusManager.ringerMode = am.ringerMode
            audioFocusManager.scope.launch {
                ReadinessEmitter(audioFocusManager)(this)
            }
            if (audioFocusManager.isRingerSilent()) {
                audioFocusManager.audioSuspended = false
                // Silent mode mutes playback instead of pausing it, and then starts the manager's
                // focus job.
                exoPlayer?.volume = 0f
                audioFocusManager.startFocusJob()
            } else {
                exoPlayer?.volume = 1f
                if (exoPlayer?.isPlaying.isTrue()) {
                    audioFocusManager.updateAudioFocus()
                }
            }
        }
    }
}
