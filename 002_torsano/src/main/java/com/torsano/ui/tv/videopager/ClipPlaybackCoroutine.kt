/*
 * Starts or defers playback of one clip on a TV player page. It either marks the page state as
 * ready to play, or it restarts the playback job and loads the media. The page state's focusState
 * chooses the branch.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * When autoPlay is false and the focus state is not yet UnmuteEvent,
 * transition to PlayEvent state without loading any media.
 * Otherwise relaunch the job and load the clip's media into the player.
 */
internal class ClipPlaybackCoroutine(
    private val autoPlay: Boolean,
    private val viewModel: ClipPageState,
    private val playerHost: PlayerController,
    private val player: ExoPlayer,
    private val clip: ClipModel,
    private val scope: CoroutineScope,
    private val state: MutableState<Job?>,
) {
    suspend fun run() {
        if (!autoPlay &&
            viewModel.focusState.value != UnmuteEvent.instance
        ) {
            viewModel.focusState.value = PlayEvent.instance
        } else {
            // relaunchJob gets the scope and the shared job holder before loadMedia runs with the
            // clip's url and live flag. The cast throws ClassCastException unless the host is a
            // PlayerManager.
            state.relaunchJob(scope, viewModel)
            (playerHost as PlayerManager).loadMedia(player, clip.url, clip.isLive)
        }
    }
}
