/*
 * Starts or stops one clip based on visibility. A hidden clip only pauses its player and returns.
 * A visible clip always gets onStart, and then, only while playingState is true, the hide timer
 * restarts and the clip's URL and live flag are loaded into the player through PlayerManager.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ClipPlaybackAction(
    private val isVisible: Boolean,
    private val player: ExoPlayer,
    private val onStart: () -> Unit,
    private val playerCallback: PlayerController,
    private val clip: ClipModel,
    private val playingState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val visibleState: MutableState<Job?>,
    private val readyState: MutableState<Boolean>
) {
    fun run() {
        if (!isVisible) {
            player.pause()
            return
        }

        onStart()
        // If playingState is false, nothing is loaded even though onStart has already run.
        if (playingState.value) {
            restartHideTimer(scope, visibleState, readyState)
            (playerCallback as PlayerManager).loadMedia(
                player = player,
                url = clip.url,
                isLiveVideo = clip.isLive
            )
        }
    }
}
