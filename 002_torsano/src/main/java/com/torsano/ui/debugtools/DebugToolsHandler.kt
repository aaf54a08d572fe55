/*
 * What the video pages call on the debug tools: attach or clear the player console on a player
 * view. DebugToolsController implements it.
 */
package com.torsano.ui.debugtools

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

interface DebugToolsHandler {
    fun setVideoConsole(view: PlayerView, player: ExoPlayer?)
}
