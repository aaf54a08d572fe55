/*
 * Maps a playback error to the player's view state. Connection, timeout and server errors show the
 * error state. A failed playback shows loading and starts a fresh load of the clip's URL on the
 * controller, and that load becomes the controller's tracked job.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.ui.customviews.NoConnectionError
import com.torsano.ui.customviews.PlaybackError
import com.torsano.ui.customviews.PlaybackFailedError
import com.torsano.ui.customviews.ServerError
import com.torsano.ui.customviews.TimeoutError
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerLoadCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PlaybackErrorHandler(
    private val state: TvPlayerState,
    private val controller: ClipPlayerState,
    private val player: ExoPlayer,
    private val clip: ClipModel,
    private val loadJob: MutableState<Job?>
) : (PlaybackError) -> Unit {
    override fun invoke(error: PlaybackError) {
        // Cancelling the pending delayed load first keeps it from starting on top of the error
        // handling.
        loadJob.value?.cancel()
        when (error) {
            NoConnectionError,
            TimeoutError,
            ServerError -> state.state.value = ErrorState

            is PlaybackFailedError -> {
                state.state.value = LoadingState
                val job =
                    (controller as PlayerController).launch {
                        PlayerLoadCoroutine(
                            controller = controller,
                            player = player,
                            url = clip.url
                        ).invoke()
                    }
                // The new load is launched first, then the previous job is cancelled and replaced,
                // so only the latest load stays tracked.
                controller.job?.cancel()
                controller.job = job
            }
        }
    }
}
