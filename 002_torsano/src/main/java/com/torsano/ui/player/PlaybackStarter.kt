/*
 * Suspends for five seconds, then passes the URL to PlayerManager.prepareMedia as a live stream;
 * cancelling during the delay skips preparation.
 */
package com.torsano.ui.player

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class PlaybackStarter(private val controller: PlayerManager, private val player: ExoPlayer, private val url: String) {
    suspend fun start() {
        delay(5000)
        controller.prepareMedia(player, url, isLiveVideo = true)
    }
}
