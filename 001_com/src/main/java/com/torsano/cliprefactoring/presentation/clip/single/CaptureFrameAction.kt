/*
 * Captures the current video frame only while the activity is being recreated for a configuration
 * change, handing the bitmap and the player position to onFrameCaptured.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.TextureView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

class CaptureFrameAction(
    private val context: Context,
    private val playerView: PlayerView?,
    private val onFrameCaptured: (Bitmap?, Long) -> Unit,
    private val player: ExoPlayer
) : () -> Unit {
    override fun invoke() {
        val activity = context as? Activity
        if (activity?.isChangingConfigurations == true) {
            // Only a TextureView surface yields a frame; any other surface, a missing view or an
            // exception gives null, and the callback still runs.
            val bitmap = try {
                (playerView?.videoSurfaceView as? TextureView)?.bitmap
            } catch (ignored: Exception) { null }
            onFrameCaptured.invoke(bitmap, player.currentPosition)
        }
    }
}
