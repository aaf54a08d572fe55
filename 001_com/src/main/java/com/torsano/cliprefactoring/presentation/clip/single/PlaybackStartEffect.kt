/*
 * Coroutine effect that starts playback of a clip: when enabled it always calls onStart, and only
 * if the clip is also visible does it restart the job for the ready and loading states and then
 * load the clip's URL and live flag into the player.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.PlayerController
import kotlinx.coroutines.CoroutineScope

internal class PlaybackStartEffect(
    private val isEnabled: Boolean,
    private val onStart: () -> Unit,
    private val playerController: PlayerController,
    private val player: ExoPlayer,
    private val clip: ClipModel,
    private val isVisible: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val readyState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (isEnabled) {
            onStart()
        }
        if (isEnabled && isVisible.value) {
            // restartJob runs before load, so whatever it sets up for the ready and loading states
            // is in place when loading begins.
            restartJob(scope, readyState, loadingState)
            playerController.load(player, clip.url, clip.isLive)
        }
    }
}
