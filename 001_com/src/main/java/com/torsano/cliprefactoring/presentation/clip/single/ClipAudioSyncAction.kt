/*
 * Applies the theme's audio settings to the audio manager, stops the player when the clips context
 * is inactive, then refreshes. Missing settings count as sync off and not muted.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.audio.AudioContext

internal class ClipAudioSyncAction(
    private val viewModel: SingleClipViewModel,
) : () -> Unit {
    override fun invoke() {
        val audioSyncEnabled = viewModel.uiState.value.settingsTheme?.isAudioSyncEnabled() ?: false
        val globalMuted = viewModel.uiState.value.settingsTheme?.isAudioMuted() ?: false
        val isClipContextActive = viewModel.audioManager.isContextActive(AudioContext.CLIPS)
        // With sync on, both outputs are told whether the clips context is inactive, along with
        // the global mute. With sync off, only the primary output gets the mute.
        if (audioSyncEnabled) {
            viewModel.audioManager.primary.update(!isClipContextActive, globalMuted)
            viewModel.audioManager.secondary.update(!isClipContextActive, globalMuted)
        } else {
            viewModel.audioManager.primary.update(globalMuted)
        }
        // The context is queried again here, after the outputs were updated, rather than reusing
        // the earlier value.
        if (!viewModel.audioManager.isContextActive(AudioContext.CLIPS)) {
            viewModel.audioPlayer.stop()
        }
        viewModel.refresh()
    }
}
