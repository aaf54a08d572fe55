package com.torsano.ui.compose.components.cards

import android.content.Context
import android.media.AudioManager

/**
 * Audio focus of the cards that play sound: requested while a card plays unmuted and abandoned
 * when the cards lose the audio to something else, such as the player.
 */
internal class CardAudioFocusManager(context: Context) {
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val focusListener = AudioManager.OnAudioFocusChangeListener { }

    @Suppress("DEPRECATION")
    fun requestAudioFocus(): Boolean =
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) ==
            AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    @Suppress("DEPRECATION")
    fun abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusListener)
    }
}
