/*
 * Renders one TV clip page. It gets a player from the shared ClipPlayerState and wires its
 * listener callbacks to handlers that write into TvPlayerState. Over the video it lays the
 * playcard, refresh, play and loading UI, each chosen from that state. The remembered hidePlaycard
 * flag and delayedStateUpdateJob slot are handed to the handlers, the playback controls and
 * restartDelayedStateUpdate, so each of them can read or replace the same pending buffering
 * switch. Effects pause when autoPlay turns false, release the player when the page leaves
 * composition, follow the host lifecycle and register controls for each clip id.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipLiveStreamNotAvailable
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.cliprefactoring.presentation.clip.components.ClipPlayButton
import com.torsano.cliprefactoring.presentation.clip.components.ClipRefreshButton
import com.torsano.cliprefactoring.presentation.clip.components.PlaycardComponent
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerLifecycleObservers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
internal fun ClipItemTV(
    modifier: Modifier,
    clip: ClipModel,
    autoPlay: Boolean,
    exoPlayerService: ClipPlayerState,
    tvClipStateHolder: TvPlayerState,
    onPlayerStarted: (Int, ClipModel) -> Unit,
    onPlaybackEnded: () -> Unit
) {

    // Shared with the visibility and buffering handlers, which flip it; the playcard is drawn
    // while it is false.
    val hidePlaycard = remember { mutableStateOf(false) }
    // Holds at most one pending DelayedStateUpdate job; it lives in state so every handler and
    // callback sees and can cancel the same job.
    val delayedStateUpdateJob = remember { mutableStateOf<Job?>(null) }
    val coroutineScope = rememberCoroutineScope()

    // remember has no key, so the player is obtained and its listener added once for the life of
    // this composable, even if clip later changes.
    val exoPlayer: ExoPlayer = remember {
        (exoPlayerService as PlayerController).getPlayer(
            playbackId = clip.id,
            videoRepeatMode = if (!tvClipStateHolder.autoPlay) 1 else 0,
            isMuted = false
        ).apply {
            // Each handler captures this player and the shared state slots, so player events
            // update TvPlayerState and the playcard flag directly.
            addListener(
                onIsPlayingChanged = OnPlaybackVisibilityChanged(
                    tvClipStateHolder = tvClipStateHolder,
                    onPlayerStarted = onPlayerStarted,
                    clip = clip,
                    player = this,
                    job = delayedStateUpdateJob,
                    hidePlaycard = hidePlaycard,
                ),
                onPlaybackError = PlaybackErrorHandler(
                    tvClipStateHolder = tvClipStateHolder,
                    exoPlayerService = exoPlayerService,
                    player = this,
                    clip = clip,
                    delayedStateUpdateJob = delayedStateUpdateJob,
                ),
                onPlayLoop = PlayLoopHandler(
                    tvClipStateHolder = tvClipStateHolder,
                    clip = clip,
                    onPlaybackEnded = onPlaybackEnded,
                ),
                onBufferingStateChanged = BufferingStateHandler(
                    hidePlaycard = hidePlaycard,
                    coroutineScope = coroutineScope,
                    delayedStateUpdateJob = delayedStateUpdateJob,
                    tvClipStateHolder = tvClipStateHolder
                ),
                onPlaybackEnded = PlaybackEndedHandler(
                    tvClipStateHolder = tvClipStateHolder,
                    onPlaybackEnded = onPlaybackEnded,
                ),
            )
        }
    }

    // Binds the player to a platform view once per player, and AndroidView's factory uses
    // the result.
    val playerView = remember(exoPlayer) {
        PlayerLifecycleObservers.bindView(
            player = exoPlayer,
        )
    }

    // Reruns whenever autoPlay changes. The delayed job is launched in the remembered scope, not
    // this effect's scope, so it outlives a restart of the effect and stops only when cancelled or
    // when the page leaves composition.
    LaunchedEffect(autoPlay) {
        if (autoPlay) {
            restartDelayedStateUpdate(coroutineScope, delayedStateUpdateJob, tvClipStateHolder)
        } else {
            // Pausing through the service and setting PausedState together keep the player and the
            // overlay in agreement.
            exoPlayerService.pause(exoPlayer, clip.id)
            tvClipStateHolder.state.value = PausedState
        }
    }

    // The Unit key means the player is released exactly once, when this page leaves composition.
    DisposableEffect(
        key1 = Unit,
    ) {
        onDispose {
            exoPlayerService.releasePlayer(exoPlayer, clip.id)
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Rebuilt when the owner or autoPlay changes; the old observer is removed in onDispose before
    // the new one is added, so only one is ever registered.
    DisposableEffect(
        key1 = lifecycleOwner,
        key2 = autoPlay,
    ) {

        val lifecycleEventObserver =
            PlayerLifecycleObservers.lifecycleEventObserver(
                player = exoPlayer,
                clip = clip,
                autoPlay = autoPlay,
            )

        lifecycleOwner.lifecycle.addObserver(lifecycleEventObserver)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleEventObserver)
        }
    }

    // Controls are registered for the current clip id and cleared when the id changes or the page
    // leaves. clear() empties the whole shared controls holder, not just this clip's entries.
    DisposableEffect(
        key1 = clip.id,
    ) {
        PlaybackControlsHandler.putInto(
            tvClipStateHolder = tvClipStateHolder,
            exoPlayer = exoPlayer,
            exoPlayerService = exoPlayerService,
            clip = clip,
            delayedStateUpdateJob = delayedStateUpdateJob,
            coroutineScope = coroutineScope,
        )

        onDispose {
            tvClipStateHolder.controls.clear()
        }
    }

    // Children stack in order, so every overlay below is drawn over the video.
    Box() {

        // In previews there is no real player, so a labelled placeholder stands in for the video.
        if (LocalInspectionMode.current) {
            ExoPlayerPreview(modifier = modifier, url = clip.url)
        } else {
            AndroidView(
                factory = { playerView },
                modifier = Modifier
                    .background(Color.Black)
                    .fillMaxSize(),
            )
        }

        PlaycardComponent(
            playcardUrl = clip.playcardUrl,
            visible = !hidePlaycard.value,
        )

        // Shown only in ErrorState; its callback gets the same job slot and scope so a reload can
        // restart the delayed buffering switch.
        ClipRefreshButton(
            shouldDisplay = tvClipStateHolder.state.value == ErrorState,
            onClick = ClipLoadCallback(
                exoPlayerService = exoPlayerService,
                exoPlayer = exoPlayer,
                clip = clip,
                coroutineScope = coroutineScope,
                delayedStateUpdateJob = delayedStateUpdateJob,
                tvClipStateHolder = tvClipStateHolder,
            )
        )

        ClipLiveStreamNotAvailable(
            shown = tvClipStateHolder.state.value == LoadingState,
            null,
        )

        // Both this check and the one below read state.value, so a change to TvPlayerState.state
        // recomposes the overlay.
        if (tvClipStateHolder.state.value is PausedState) {
            ClipPlayButton()
        }

        if (tvClipStateHolder.state.value == BufferingState) {
            ClipLoadingState(
                loadingIndicatorTint = Color(0xFF1C62EB),
            )
        }
    }
}

@Composable
internal fun ExoPlayerPreview(
    modifier: Modifier,
    url: String,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Blue)
    ) {
        Text(
            text = "ExoPlayerView: $url",
            modifier = Modifier.align(Alignment.TopCenter),
            color = Color.White,
            fontSize = 20.sp,
            textAlign = TextAlign.Center,
        )
    }
}

// Cancels any pending update and switches to the buffering state after a short delay.
internal fun restartDelayedStateUpdate(
    coroutineScope: CoroutineScope,
    delayedStateUpdateJob: MutableState<Job?>,
    tvClipStateHolder: TvPlayerState,
) {
    // Cancelling first keeps one pending switch; otherwise an older job would still fire 500 ms
    // after its own start and overwrite a newer state with BufferingState.
    delayedStateUpdateJob.value?.cancel()
    delayedStateUpdateJob.value = coroutineScope.launch {
        DelayedStateUpdate(tvClipStateHolder)()
    }
}
