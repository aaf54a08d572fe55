/*
 * Manages audio for the story pager: transient audio focus, mute events, and the volume and
 * attributes of an ExoPlayer. The system AudioManager gives the ringer mode and music volume. A
 * VolumeChangeObserver feeds music-volume changes into muteEvents, which consumers read through
 * publicMuteEvents. Focus is requested only on platforms that support AudioFocusRequest, and a
 * pending focus job is cancelled before each request.
 */
package com.torsano.ui.pager

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.audio.MuteStateRouter
import com.torsano.ui.common.DurationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class PagerAudioController(
    internal val context: Context,
    internal val globalMuteStateManager: MuteStateRouter,
) {
    /**
     * Lazy, but it is still created during construction, because ringerMode and lastStreamVolume
     * read it when the controller is built.
     */
    internal val audioManager: AudioManager by lazy { getAudioManager(context) }

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the others. Work runs on the
     * main thread.
     */
    internal val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private var focusJob: Job? = null

    /**
     * With no replay and no buffer, values emitted while no one is collecting are lost.
     */
    internal val muteEvents = MutableSharedFlow<Boolean>()
    val publicMuteEvents: SharedFlow<Boolean> = muteEvents.asSharedFlow()

    internal val audioAttributes: AudioAttributes by lazy { buildAudioAttributes() }

    internal var ringerMode = audioManager.ringerMode

    /**
     * Starting value that VolumeChangeObserver compares against before it emits a mute flag.
     */
    internal var lastStreamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    /**
     * When set, focus is requested even if the ringer is silent and the stories channel is muted.
     */
    internal var audioSuspended = false

    internal val volumeObserver =
        VolumeChangeObserver(
            owner = this,
            handler = Handler(Looper.getMainLooper()),
        )

    /**
     * Asks for transient gain with media/movie attributes; the value is null on platforms without
     * AudioFocusRequest, which makes both focus methods do nothing.
     */
    internal val focusRequest =
        if (DurationUtils.supportsAudioFocusRequest()) {
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(
                    android.media.AudioAttributes.Builder()
                        .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                        .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MOVIE)
                        .build(),
                )
                .build()
        } else {
            null
        }

    /**
     * Stores the launched AudioFocusReleaser job so that updateAudioFocus can cancel it.
     */
    fun startFocusJob() {
        if (focusRequest == null) return
        if (DurationUtils.supportsAudioFocusRequest()) {
            focusJob = scope.launch { AudioFocusReleaser(this@PagerAudioController).release() }
        }
    }

    /**
     * Cancels any pending focus job first so it cannot run after this request. For example, with
     * vibrate mode, stories muted and audio not suspended, focus is not requested.
     */
    fun updateAudioFocus() {
        val request = focusRequest ?: return
        focusJob?.cancel()
        if (DurationUtils.supportsAudioFocusRequest() &&
            (audioSuspended || !isRingerSilent() || !globalMuteStateManager.isMuted(AudioChannel.STORIES))
        ) {
            audioManager.requestAudioFocus(request)
        }
    }

    /**
     * Vibrate mode counts as silent as well.
     */
    internal fun isRingerSilent() =
        audioManager.ringerMode == AudioManager.RINGER_MODE_SILENT ||
            audioManager.ringerMode == AudioManager.RINGER_MODE_VIBRATE

    companion object {
        /**
         * Passing false for focus handling leaves audio focus to this controller, not to the
         * player. A null player is skipped.
         */
        internal fun applyVolume(
            controller: PagerAudioController,
            player: ExoPlayer?,
        ) {
            player?.setAudioAttributes(controller.audioAttributes, false)
            // Gives 0f whenever the STORIES channel is muted, otherwise 1f.
            val shouldMute =
                controller.globalMuteStateManager.isMuted(AudioChannel.STORIES) ||
                    (!controller.audioSuspended && controller.isRingerSilent() &&
                        controller.globalMuteStateManager.isMuted(AudioChannel.STORIES))
            player?.volume = if (shouldMute) 0f else 1f
        }

        internal fun getAudioManager(context: Context): AudioManager {
            return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }

        /**
         * Uses the same media usage and movie content type as the focus request.
         */
        internal fun buildAudioAttributes(): AudioAttributes {
            return AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MOVIE).build()
        }
    }
}
