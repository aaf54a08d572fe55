/*
 * Requests and releases transient media audio focus through the system AudioManager, and carries a
 * shared flow of Boolean events. The focus request is built lazily once and reused, so request and
 * abandon always pass the same object. Below Android O both calls do nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.torsano.ui.common.DurationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class AudioFocusManager(private val context: Context) {
    internal val audioManager by lazy { getAudioManager(this) }
    internal val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Reading the stream volume here resolves the lazy audioManager during construction, so the
     * context must already return the audio service.
     */
    internal var previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    /**
     * With no replay and no buffer, emit suspends until every current subscriber takes the value,
     * and a value sent with no subscribers is dropped.
     */
    val events = MutableSharedFlow<Boolean>()
    /**
     * Read-only view of events for collectors.
     */
    val eventsFlow = events.asSharedFlow()

    private val focusRequest: AudioFocusRequest? by lazy { buildFocusRequest() }

    // AudioFocusRequest is only available from Android O on
    private fun buildFocusRequest(): AudioFocusRequest? =
        if (DurationUtils.isAtLeastOreo()) {
            // Transient gain asks for focus expected to be held only briefly.
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).apply {
                setAudioAttributes(AudioAttributes.Builder().apply {
                    setUsage(AudioAttributes.USAGE_MEDIA)
                    setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                }.build())
            }.build()
        } else null

    /**
     * Uses the cached request so a later abandonAudioFocus can release the same one.
     */
    fun requestAudioFocus2() {
        if (DurationUtils.isAtLeastOreo()) {
            focusRequest?.let { audioManager.requestAudioFocus(it) }
        }
    }

    /**
     * Passing a different request object would not release the focus taken by requestAudioFocus2.
     */
    fun abandonAudioFocus() {
        if (DurationUtils.isAtLeastOreo()) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        }
    }

    companion object {
        private fun getAudioManager(manager: AudioFocusManager) =
            manager.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
}
