/*
 * Player listener that reapplies the view's resize mode and black background every time the video
 * size changes.
 */
package com.torsano.ui.player

import android.graphics.Color
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

class VideoSizeListener(
    private val playerView: PlayerView,
) : Player.Listener{

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Example: 1920x1080 is landscape and gets FIT; 1080x1920, 720x720, or an unknown 0x0 size
        // gets ZOOM.
        val w = videoSize.width
        val h = videoSize.height
        // Landscape videos fit the view, everything else is zoomed to fill it
        val mode = if (w > 0 && h > 0 && w > h) {
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        if (playerView.resizeMode != mode) {
            playerView.resizeMode = mode
        }
        playerView.setBackgroundColor(Color.BLACK)
    }
}
