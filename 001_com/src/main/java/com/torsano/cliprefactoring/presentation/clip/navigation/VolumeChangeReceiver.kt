/*
 * Handles volume and ringer-mode broadcasts for the clips screen by pushing mute changes into the
 * view model's audio observer and audio controller. It does nothing until the holder has a
 * listener, which it treats as a ClipFeedViewModel. A change in music volume publishes a mute
 * state through the observer's scope. When the theme follows the device, the ringer mode also
 * updates the controller.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import com.torsano.cliprefactoring.domain.providers.VolumeListenerHolder
import com.torsano.cliprefactoring.presentation.clip.tabs.ClipFeedViewModel
import com.torsano.cliprefactoring.presentation.clip.utils.PublishMuteState
import com.torsano.data.settings.theme.AudioMode
import com.torsano.domain.audio.AudioSource
import kotlinx.coroutines.launch

class VolumeChangeReceiver(private val provider: VolumeListenerHolder) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val listener = provider.listener
        if (listener == null) return

        val viewModel = listener as ClipFeedViewModel
        val audioObserver = viewModel.audioObserver
        val streamVolume = audioObserver.audioManager.value.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The comparison with lastVolume drops repeated broadcasts. Going from 5 to 0 stores 0 and
        // publishes muted, and a second broadcast at 0 publishes nothing.
        if (streamVolume != audioObserver.lastVolume) {
            audioObserver.lastVolume = streamVolume
            val isMute = streamVolume == 0
            audioObserver.scope.launch(block = PublishMuteState(audioObserver, isMute))
        }

        val startMuted = viewModel.uiState.value.settingsTheme?.isStartMuted() ?: false
        val theme = viewModel.uiState.value.settingsTheme
        // This branch runs on every broadcast, whether or not the volume changed. A null theme or
        // any other audio mode skips it.
        if (theme != null && theme.audioMode() == AudioMode.FOLLOW_DEVICE) {
            val ringerObserver = viewModel.audioObserver
            // Silent and vibrate both count as muted.
            val isSilenced = ringerObserver.audioManager.value.ringerMode == AudioManager.RINGER_MODE_SILENT ||
                ringerObserver.audioManager.value.ringerMode == AudioManager.RINGER_MODE_VIBRATE
            val autoUnmute = viewModel.uiState.value.settingsTheme?.isAutoUnmuteEnabled() ?: false
            viewModel.audioController.updateMuteState(isSilenced, AudioSource.CLIPS, startMuted, autoUnmute)
        }
    }
}
