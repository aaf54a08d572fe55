/*
 * Creates players and loads media into them; PlayerManager is the implementation, and it is also
 * the coroutine scope reloads are launched in.
 */
package com.torsano.ui.player

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

interface PlayerController : CoroutineScope {

    fun createPlayer(id: String, repeatMode: Int, isMuted: Boolean): ExoPlayer

    fun loadMedia(player: ExoPlayer, url: String, isLiveVideo: Boolean)
}
