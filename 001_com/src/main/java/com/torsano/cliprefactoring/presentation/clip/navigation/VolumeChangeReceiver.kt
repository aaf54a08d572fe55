/*
 * Handles volume and ringer-mode broadcasts for the clips screen by pushing mute changes into the
 * view model's audio focus manager and the global mute state. It does nothing until the holder has a
 * listener, which it treats as a ClipFeedViewModel. A change in music volume publishes a mute
 * state through the observer's scope. When the clips mute state follows the system, the ringer
 * mode also updates the mute state.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.torsano.cliprefactoring.domain.providers.ClipProviderHolder
import com.torsano.cliprefactoring.presentation.clip.tabs.ClipFeedViewModel
import com.torsano.cliprefactoring.presentation.clip.utils.MuteStateEmitter
import com.torsano.data.settings.theme.MuteState
import com.torsano.domain.audio.AudioChannel
import kotlinx.coroutines.launch

class VolumeChangeReceiver(private val provider: ClipProviderHolder) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val listener = provider.listener
        if (listener == null) return

        val viewModel = listener as ClipFeedViewModel
        val audioObserver = viewModel.audioFocusManager
        val streamVolume = audioObserver.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The comparison with lastVolume drops repeated broadcasts. Going from 5 to 0 stores 0 and
        // publishes muted, and a second broadcast at 0 publishes nothing.
        if (streamVolume != audioObserver.previousVolume) {
            audioObserver.previousVolume = streamVolume
            val isMute = streamVolume == 0
            audioObserver.scope.launch { MuteStateEmitter(audioObserver, isMute).emit() }
        }

        val theme = viewModel.state.value.settingsTheme
        // This branch runs on every broadcast, whether or not the volume changed. A null theme or
        // any other clips mute state skips it.
        if (theme != null && theme.soundMuteState == MuteState.FOLLOW_SYSTEM) {
            val ringerObserver = viewModel.audioFocusManager
            // Silent and vibrate both count as muted.
            val isSilenced = ringerObserver.audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT ||
                ringerObserver.audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE
            viewModel.globalMuteStateManager.updateHardwareMuteState(
                AudioChannel.CLIPS,
                theme.muteOnLaunch,
                theme.effectiveMuteOnLaunch,
                theme.ignoreMode,
                isSilenced
            )
        }
    }
}
