/*
 * Feeds player analytics events into the stats of a PlayerDebugOverlay. Each callback turns the
 * event's raw value into a display string or number and writes it to overlay.stats. Most callbacks
 * then call invalidateSelf so the overlay redraws with the new state. Integer constants with no
 * matching branch show as their decimal value. Error callbacks append to lists so every error seen
 * stays listed, while all other fields keep only the latest value.
 */
package com.torsano.ui.debugtools

import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.analytics.AnalyticsListener

internal class DebugPlayerListener(val overlay: PlayerDebugOverlay): AnalyticsListener {
    override fun onPlayWhenReadyChanged(
        eventTime: AnalyticsListener.EventTime,
        playWhenReady: Boolean,
        reason: Int
    ) {

        overlay.stats.playWhenReady = playWhenReady
        // An unmatched reason code falls through to its number, so a reason of 7 shows as "7".
        overlay.stats.playWhenReadyChangeReason = when(reason) {
                Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST ->  "User"
                Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "AudioFocusLost"
                Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "AudioNoisy"
                Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "Remote"
                Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "EndOfMediaItem"
                else -> "$reason"
            }

        // invalidateSelf asks the drawable's callback to redraw; without it the text stays as last
        // drawn.
        overlay.invalidateSelf()
    }

    override fun onPlaybackStateChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackState: Int
    ) {
        overlay.stats.playbackState = when(playbackState) {
            Player.STATE_IDLE ->  "Idle"
            Player.STATE_BUFFERING -> "Buffering"
            Player.STATE_READY -> "Ready"
            Player.STATE_ENDED -> "Ended"
            else -> "$playbackState"
        }

        overlay.invalidateSelf()
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        // Each reinitialization replaces the shown decoder name with the newest one.
        overlay.stats.videoDecoder = decoderName
        overlay.invalidateSelf()
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        overlay.stats.audioDecoder = decoderName
        overlay.invalidateSelf()
    }

    override fun onPlayerError(
        eventTime: AnalyticsListener.EventTime,
        error: PlaybackException
    ) {
        super.onPlayerError(eventTime, error)

        // errorCodeName records the symbolic code of the error, and the list grows by one entry
        // per error.
        overlay.stats.playerErrors.add(error.errorCodeName)
        overlay.invalidateSelf()
    }

    override fun onAudioCodecError(
        eventTime: AnalyticsListener.EventTime,
        audioCodecError: Exception
    ) {
        // A null message is recorded as "No message", so every codec error still adds an entry.
        overlay.stats.codecErrors.add(audioCodecError.message ?: "No message")
        overlay.invalidateSelf()
    }

    override fun onVideoCodecError(
        eventTime: AnalyticsListener.EventTime,
        videoCodecError: Exception
    ) {
        overlay.stats.codecErrors.add(videoCodecError.message ?: "No message")
        overlay.invalidateSelf()
    }

    override fun onIsLoadingChanged(
        eventTime: AnalyticsListener.EventTime,
        isLoading: Boolean
    ) {
        overlay.stats.isLoading = isLoading
        overlay.invalidateSelf()
    }

    override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
        // Only the flag is set; all other fields keep their last values after release.
        overlay.stats.isReleased = true
        overlay.invalidateSelf()
    }


    override fun onIsPlayingChanged(eventTime: AnalyticsListener.EventTime, isPlaying: Boolean) {
        overlay.stats.isPlaying = isPlaying
        overlay.invalidateSelf()
    }

    override fun onRepeatModeChanged(eventTime: AnalyticsListener.EventTime, repeatMode: Int) {
        overlay.stats.repeatMode = when(repeatMode) {
            Player.REPEAT_MODE_OFF -> "Off"
            Player.REPEAT_MODE_ONE -> "One"
            Player.REPEAT_MODE_ALL -> "All"
            else -> "$repeatMode"
        }
        overlay.invalidateSelf()
    }

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long
    ) {
        // These figures are stored without invalidateSelf, so they appear on the next redraw
        // triggered by another event.
        overlay.stats.downloadBitrate = bitrateEstimate
        overlay.stats.totalLoadTimeMs = totalLoadTimeMs
        overlay.stats.totalBytesLoaded = totalBytesLoaded
    }


    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long
    ) {
        // Each report replaces the stored count rather than adding to earlier ones.
        overlay.stats.droppedFrames = droppedFrames
        overlay.invalidateSelf()
    }

    override fun onPlaybackSuppressionReasonChanged(
        eventTime: AnalyticsListener.EventTime,
        playbackSuppressionReason: Int
    ) {
        overlay.stats.playbackSuppressionReason = when (playbackSuppressionReason) {
            Player.PLAYBACK_SUPPRESSION_REASON_NONE -> "NONE"
            Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS -> "Audio focus lost"
            else -> "$playbackSuppressionReason"
        }

        overlay.invalidateSelf()
    }

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // describeFormat yields the lines shown for the format, and they replace the previous
        // video format.
        overlay.stats.videoFormat = FormatDetails.describeFormat(format)
        overlay.invalidateSelf()
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?
    ) {
        // The audio format is stored without invalidateSelf, so it shows only on a later redraw.
        overlay.stats.audioFormat = FormatDetails.describeFormat(format)
    }

}
