/*
 * Renders one TV clip page. The player is created through PlayerManager on first composition, and
 * its listener events write the shared focusState of the ClipPageState. That state then picks
 * which overlay is drawn over the video. Changes to autoPlay start or pause playback, and outside
 * code drives the clip through callbacks placed in the page state. The player is released when the
 * page leaves composition.
 */
package com.torsano.ui.tv.videopager

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.torsano.cliprefactoring.presentation.clip.components.ClipPlayButton
import com.torsano.cliprefactoring.presentation.clip.components.ClipPlayCard
import com.torsano.cliprefactoring.presentation.clip.components.ClipRefreshButton
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.ui.customviews.CrossfadeTransition
import com.torsano.ui.customviews.FadeTransition
import com.torsano.ui.customviews.ScaleTransition
import com.torsano.ui.customviews.SlideTransition
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerListener
import com.torsano.ui.player.PlayerManager
import com.torsano.ui.player.createLifecycleObserver
import com.torsano.ui.player.rememberPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every PlayerManager call casts exoPlayerService, so any other PlayerController implementation
 * throws ClassCastException.
 */
@Composable
internal fun ClipItemTV(modifier: Modifier = Modifier, clip: ClipModel, autoPlay: Boolean, exoPlayerService: PlayerController, tvClipStateHolder: ClipPageState, onPlayerStarted: (clip: ClipModel, player: ExoPlayer) -> Unit, onPlaybackEnded: () -> Unit = {}) {
  // Clip Player State
  val isPlaying = remember {
    mutableStateOf(false)
  }

  // Holds at most one pending buffering job, which relaunchJob replaces.
  val playbackJob = remember {
    mutableStateOf<Job?>(null)
  }
  val coroutineScope = rememberCoroutineScope()

  val player: ExoPlayer = remember {
    val playerService = exoPlayerService as PlayerManager

    // The selected page gets priority 0 and any other page gets 1. Because this sits inside
    // remember, the player is created once per composition.
    val priority = if (!tvClipStateHolder.selected) 1 else 0
    playerService.createPlayer(clip.id, priority, false).apply {
      addListener(
        PlayerListener(
          isPlayingCallback = { playing ->
            if (playing) {
              // While focusState is PageChangeEvent, the autoPlay effect below does not call
              // playMedia again.
              tvClipStateHolder.focusState.value = PageChangeEvent.instance
              onPlayerStarted(clip,this)
              playbackJob.value?.cancel()
              if (!isPlaying.value) {
                isPlaying.value = true
              }
            }
          },
          errorCallback = { playbackError ->
            playbackJob.value?.cancel()
            when (playbackError) {
              FadeTransition.INSTANCE, SlideTransition.INSTANCE, CrossfadeTransition.INSTANCE -> {
                tvClipStateHolder.focusState.value = UnmuteEvent.instance
              }

              is ScaleTransition -> {
                tvClipStateHolder.focusState.value = PauseEvent.instance
                val url = clip.url
                playerService.loadMedia(this, url, clip.isLive)

              }
            }
          },
          loopCallback = {
            if (!tvClipStateHolder.selected) {
              // Only pages that are not selected count loops here; a selected page reports the end
              // through onPlaybackEnded instead.
              clip.setClipLoopsCount(clip.loopCount + 1)
              onPlaybackEnded()
            }
          },
          bufferingCallback = {
            if (it && isPlaying.value) {
              // A job starts only when buffering begins after playback has started, and it is
              // cancelled once buffering stops. For example, buffering before the first play
              // leaves playbackJob untouched.
              playbackJob.relaunchJob(coroutineScope, tvClipStateHolder)
            } else if (!it) {
              playbackJob.value?.cancel()
            }
          },
          endedCallback = {
            if (tvClipStateHolder.selected) {
              onPlaybackEnded()
            }
          }
        )
      )
    }
  }

  // View setup to show a media stream associated to the player
  val playerView = rememberPlayerView(player)

  // Keyed on autoPlay, this runs on first composition and then only when autoPlay flips. A false
  // value pauses the player and sets PauseEvent.
  LaunchedEffect(autoPlay) {
    if (autoPlay && tvClipStateHolder.focusState.value != PageChangeEvent.instance) {
      (exoPlayerService as PlayerManager).loadMedia(player, clip.url, clip.isLive)
    } else if (!autoPlay) {
      player.pause()
      tvClipStateHolder.focusState.value = PauseEvent.instance
      playbackJob.value?.cancel()
    }
  }

  // Keyed on Unit, the release runs once, when the clip leaves composition.
  DisposableEffect(Unit) {
    onDispose { (exoPlayerService as PlayerManager).releasePlayer(clip.id, player) }
  }

  val lifecycleOwner = LocalLifecycleOwner.current
  // autoPlay is a key so the observer is re-created and its lambda reads the current value.
  DisposableEffect(lifecycleOwner, autoPlay) {
    val lifecycleObserver =
      createLifecycleObserver(player, clip.isLive) { autoPlay }
    lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    onDispose { lifecycleOwner.lifecycle.removeObserver(lifecycleObserver) }
  }

  // Implement the callback for the holder
  DisposableEffect(clip.id) {
    // The holder is cleared on dispose, so it never keeps a released player. Refresh restarts the
    // buffering job before calling playMedia.
    tvClipStateHolder.holder = TvPlayerControls(
      play = {
        player.play()
        tvClipStateHolder.focusState.value = PageChangeEvent.instance
      },
      pause = { isPlaying ->
        player.pause()
        tvClipStateHolder.focusState.value = ClipPlayingState()
      },
      refresh = {
        playbackJob.relaunchJob(coroutineScope, tvClipStateHolder)
        (exoPlayerService as PlayerManager).loadMedia(player, clip.url, clip.isLive)
      }
    )

    onDispose {
      tvClipStateHolder.holder = null
    }
  }

  Box(
    contentAlignment = Alignment.TopStart
  ) {
    // Compose previews get a static placeholder instead of the real player view.
    if (LocalInspectionMode.current) {
      ExoPlayerPreview(modifier,clip.url)
    } else {
      AndroidView(
        factory = { playerView },
        modifier = Modifier
          .background(Color.Black)
          .fillMaxSize()
      )
    }

    // The play card covers the video until the first playing event. Each later overlay is chosen
    // by focusState; for example, UnmuteEvent shows the refresh button.
    ClipPlayCard(clip.playcardUrl, !isPlaying.value)
    ClipRefreshButton(tvClipStateHolder.focusState.value == UnmuteEvent.instance) {
      playbackJob.relaunchJob(coroutineScope, tvClipStateHolder)
      (exoPlayerService as PlayerManager).loadMedia(player, clip.url, clip.isLive)
    }
    ClipLiveStreamNotAvailable(tvClipStateHolder.focusState.value == PauseEvent.instance)
    if (tvClipStateHolder.focusState.value is ClipPlayingState) {
      ClipPlayButton()
    }
    if (tvClipStateHolder.focusState.value == MuteEvent.instance) {
      ClipLoadingState(Color(0xFF1C62EB))
    }
  }
}
/**
 * Used only in inspection mode; shows the clip URL on a blue background.
 */
@Composable
fun ExoPlayerPreview(modifier: Modifier=Modifier,url: String) {
  // Example preview background for Compose preview
  Box(
    modifier = modifier
      .fillMaxSize()
      .background(Color.Blue),
    contentAlignment = Alignment.TopStart
  ) {
    Text(
      text = "ExoPlayerView: $url",
      color = Color.White,
      fontSize = 20.sp,
      textAlign = TextAlign.Center,
      modifier = Modifier.align(Alignment.TopCenter)
    )
  }
}

// Cancels the running job and starts a new one for the holder
internal fun MutableState<Job?>.relaunchJob(
  coroutineScope: CoroutineScope,
  tvClipStateHolder: ClipPageState,
) {
  // Cancelling first keeps only one DelayedPlayingState coroutine running. The job lives in the
  // remembered scope, so it also ends when the composable leaves composition.
  value?.cancel()
  value = coroutineScope.launch {
    DelayedPlayingState(tvClipStateHolder).run()
  }
}
