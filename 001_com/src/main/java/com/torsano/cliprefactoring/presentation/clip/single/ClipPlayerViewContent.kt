/*
 * Hosts an existing PlayerView in Compose through AndroidView. PlayerViewFactory supplies the
 * view, which is laid out full-size over black, with PlayerClickBlocker added only when hideVideo
 * is false. On each update pass, PlayerResumeHandler reads the lifecycle and pause-reason states
 * and plays or pauses the player, so those states must carry the screen's real lifecycle and pause
 * reason.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason
import com.torsano.ui.common.thenIf

/**
 * ClipPlayerViewContent - PlayerView rendering component
 *
 * Renders the PlayerView full-size on a black background and keeps playback in sync
 * with the lifecycle state and pause reason whenever the view is updated.
 *
 * @param hideVideo When false, [PlayerClickBlocker] is applied to the modifier
 * @param playerView The ExoPlayer PlayerView instance to render
 * @param autoPlay Whether autoplay is enabled for this clip
 * @param player The ExoPlayer instance controlling playback
 * @param lifecycleState Current lifecycle state for play/pause decisions
 * @param pauseReason Current pause reason state
 */
class ClipPlayerViewContent(
    private val hideVideo: Boolean,
    private val playerView: PlayerView,
    private val autoPlay: Boolean,
    private val player: ExoPlayer,
    private val lifecycleState: androidx.compose.runtime.State<Lifecycle.State>,
    private val pauseReason: androidx.compose.runtime.MutableState<PauseReason>
) {
    @Composable
    operator fun invoke() {
        // A new PlayerResumeHandler is built on every recomposition. It fixes the current autoPlay
        // and player values, while lifecycleState and pauseReason stay live State holders read at
        // update time.
        AndroidView(
            factory = PlayerViewFactory(playerView),
            modifier = Modifier
                .background(Color.Black)
                .fillMaxSize()
                .thenIf(!hideVideo, PlayerClickBlocker),
            update = PlayerResumeHandler(autoPlay, player, lifecycleState, pauseReason)
        )
    }
}
