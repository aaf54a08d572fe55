/*
 * Restarts the video from the beginning when clicked. It marks the page not ready and loading,
 * then rebuilds the player with its previous repeat mode and the current combined state. It
 * prepares the existing source again and then applies the stories mute state as the volume.
 */
package com.torsano.ui.pager.pages

import android.os.SystemClock
import android.view.View
import com.torsano.domain.audio.AudioChannel
import com.torsano.ui.customviews.StorytellerPlayerImpl

internal class RestartClickListener(private val pageViewModel: VideoPageFragment) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val previousClickTimeMillis = lastClickTime
        val nowMillis = SystemClock.elapsedRealtime()

        // This uses the same one-second debounce; a rejected click changes no state.
        if (nowMillis - previousClickTimeMillis < 1000L) {
            return
        }

        val player = pageViewModel.adViewModel
        player.readyFlow.value = false
        player.loadingFlow.value = true

        val isAutoplaying = player.combinedState.value
        val storytellerPlayer = player.storytellerPlayer as StorytellerPlayerImpl
        // The start position is set to 0 and the playback error is cleared before the player is
        // released and set up again.
        storytellerPlayer.pendingTimestamp = 0L
        storytellerPlayer.source.value = null
        // Keep the current repeat mode across the rebuilt player
        val repeatMode = storytellerPlayer.exoPlayer?.repeatMode ?: 0
        // The repeat mode above is read before releasePlayer, so it comes from the player being
        // replaced; with no exoPlayer it is 0.
        storytellerPlayer.releasePlayer()
        storytellerPlayer.setupPlayer(repeatMode, isAutoplaying, false)
        // When url is null, prepareSource is skipped.
        storytellerPlayer.url?.let { source ->
            storytellerPlayer.prepareSource(source)
        }
        (player.storytellerPlayer as StorytellerPlayerImpl).exoPlayer?.volume =
            if (player.globalMuteStateManager.isActive(AudioChannel.STORIES)) {
                0.0f
            } else {
                1.0f
            }

        lastClickTime = nowMillis
    }
}
