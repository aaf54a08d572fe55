/*
 * Handles playback errors for one clip by first clearing its loading and status jobs, then setting
 * flags by error type. A lost connection marks the player ready, while a failed playback marks it
 * failed and starts a fresh load of the clip's URL on the controller. Any other error only clears
 * the jobs.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.customviews.NoConnectionError
import com.torsano.ui.customviews.PlaybackError
import com.torsano.ui.customviews.PlaybackFailedError
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerLoadCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PlayerErrorHandler(
    private val playerController: ClipPlayerState,
    private val player: ExoPlayer,
    private val clip: ClipModel,
    private val loadingState: MutableState<Job?>,
    private val statusState: MutableState<Job?>,
    private val readyState: MutableState<Boolean>,
    private val failedState: MutableState<Boolean>
) : (PlaybackError) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(error: PlaybackError) {
        // This runs for every error type, including those that fall through to the empty branch.
        cancelJob(loadingState, statusState)

        when (error) {
            is NoConnectionError -> {
                readyState.value = true
            }
            is PlaybackFailedError -> {
                failedState.value = true

                // Reload the clip's URL, replacing any load that is still running
                val controller = playerController as PlayerController
                val clipUrl = clip.url
                // The new load is launched before the previous loadJob is cancelled and replaced,
                // so loadJob ends up pointing at the job started here.
                val job = controller.launch(
                    block = PlayerLoadCoroutine(controller, player, clipUrl, null) as suspend CoroutineScope.() -> Unit
                )
                controller.loadJob?.cancel()
                controller.loadJob = job
            }
            else -> {}
        }
    }
}
