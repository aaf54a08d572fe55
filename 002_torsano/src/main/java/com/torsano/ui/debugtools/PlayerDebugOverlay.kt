/*
 * Renders a text overlay of one ExoPlayer's debug state. The constructor registers a
 * DebugPlayerListener on the player's analytics events and fills the PlayerState with a snapshot
 * of the player's current state, so the overlay has values before any event arrives. draw then
 * reads that PlayerState on every frame, one drawLine per field, working down from the top.
 */
package com.torsano.ui.debugtools

import android.graphics.Canvas
import android.graphics.PixelFormat
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.ui.common.DurationUtils
import java.util.concurrent.atomic.AtomicInteger

internal class PlayerDebugOverlay(player: ExoPlayer) : TextOverlayDrawable() {
    internal val stats = PlayerState()
    /**
     * Taken from a counter shared by the whole class, so overlays created in one process get 0, 1,
     * 2 and so on, even when they are built on different threads.
     */
    private val consoleId = instanceCounter.getAndIncrement()

    init {
        val listener = DebugPlayerListener(this)
        player.addAnalyticsListener(listener)

        // The identity is the player's hashCode in hex, so a hashCode of 255 shows as @ff.
        stats.instance = "@" + Integer.toHexString(player.hashCode())
        // Known states map to readable names and any other value falls back to its number as text;
        // the repeat mode and suppression reason below follow the same rule.
        stats.playbackState = when (val playbackState = player.playbackState) {
            Player.STATE_IDLE -> "Idle"
            Player.STATE_BUFFERING -> "Buffering"
            Player.STATE_READY -> "Ready"
            Player.STATE_ENDED -> "Ended"
            else -> playbackState.toString()
        }
        stats.playWhenReady = player.playWhenReady
        stats.isLoading = player.isLoading
        stats.isPlaying = player.isPlaying
        stats.repeatMode = when (val repeatMode = player.repeatMode) {
            Player.REPEAT_MODE_OFF -> "Off"
            Player.REPEAT_MODE_ONE -> "One"
            Player.REPEAT_MODE_ALL -> "All"
            else -> repeatMode.toString()
        }
        stats.playbackSuppressionReason = when (val suppressionReason = player.playbackSuppressionReason) {
            Player.PLAYBACK_SUPPRESSION_REASON_NONE -> "NONE"
            Player.PLAYBACK_SUPPRESSION_REASON_TRANSIENT_AUDIO_FOCUS_LOSS -> "Audio focus lost"
            else -> suppressionReason.toString()
        }
    }

    override fun draw(canvas: Canvas) {
        // Every frame starts writing one text height from the top; without this reset, the lines
        // would continue from wherever the previous frame left the cursor.
        cursorY = textSize
        canvas.drawLine("consoleId: $consoleId")
        canvas.drawLine("Player id: ${stats.instance}")
        canvas.drawLine("")
        canvas.drawLine("PlayWhenReady ${stats.playWhenReady}, ${stats.playWhenReadyChangeReason}")
        canvas.drawLine("PlayerState ${stats.playbackState}")
        canvas.drawLine("isLoading ${stats.isLoading}")
        canvas.drawLine("isPlaying ${stats.isPlaying}")
        canvas.drawLine("playbackSuppressionReason ${stats.playbackSuppressionReason}")
        canvas.drawLine("repeatMode ${stats.repeatMode}")
        canvas.drawLine("isReleased ${stats.isReleased}")

        canvas.drawLine("")
        canvas.drawLine("VideoCodec ${stats.videoDecoder}")
        canvas.drawLine("VideoFormat:")
        // An empty format list draws only the heading above it.
        stats.videoFormat.forEach {
            canvas.drawLine(it)
        }

        canvas.drawLine("")
        canvas.drawLine("AudioCodec ${stats.audioDecoder}")
        canvas.drawLine("AudioFormat:")
        stats.audioFormat.forEach {
            canvas.drawLine(it)
        }

        canvas.drawLine("")
        canvas.drawLine("LoadBitrate ${DurationUtils.formatSize(stats.downloadBitrate)}bits/s"
        )
        // The load time is printed raw in milliseconds, while the bitrate and byte total above and
        // below go through DurationUtils.formatSize.
        canvas.drawLine("LoadTime ${stats.totalLoadTimeMs }[ms]")
        canvas.drawLine("TotalBytesLoaded ${DurationUtils.formatSize(stats.totalBytesLoaded)}"
        )

        canvas.drawLine("")
        canvas.drawLine("droppedFrames ${stats.droppedFrames}")

        // Errors are drawn with the highlight paint at the current cursor position
        stats.playerErrors.forEach { text->
            canvas.drawText("Player: $text", originX, cursorY, highlightPaint)
            cursorY += lineHeight
        }
        stats.codecErrors.forEach { text->
            canvas.drawText("Codecs: $text", originX, cursorY, highlightPaint)
            cursorY += lineHeight
        }
    }

    /**
     * Reported as translucent because the overlay draws text over whatever lies beneath it.
     */
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    companion object {
        /**
         * Shared by all overlays so that consoleId values stay unique and increasing.
         */
        private val instanceCounter = AtomicInteger(0)
    }
}
