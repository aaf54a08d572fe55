/*
 * Builds one clip player screen: ClipItem asks the PlayerController, which must be a
 * PlayerManager, for a player keyed by clip id, attaches listeners, and keeps shared remembered
 * state (controls shown, loading flag, pause reason, hide-timer job) that those listeners and the
 * effects below update. Effects map isPaused, isVisible, autoPlay and focus onto the player,
 * prepare the media, and register a headset/noisy receiver, all undone when the item leaves
 * composition. A lifecycle observer resumes playback only while the clip is visible and nothing
 * has paused it. Its surface holds ClipItemSurface: the player frame with the overlays over it. ClipPlayerFrame
 * stacks the player view under VastIconOverlay, which shows an ad icon only once its image has loaded.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.media.AudioManager
import android.view.TextureView
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torsano.R
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.remote.dtos.PageType
import com.torsano.ui.ads.brandColor
import com.torsano.ui.ads.isActiveAt
import com.torsano.ui.ads.openInBrowser
import com.torsano.ui.common.conditional
import com.torsano.ui.customviews.FadeTransition
import com.torsano.ui.customviews.ScaleTransition
import com.torsano.ui.customviews.TransitionState
import com.torsano.ui.player.PlaybackLifecycle
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.attachListeners
import com.torsano.ui.player.createLifecycleObserver
import com.torsano.ui.player.PlayerManager
import com.torsano.ui.player.rememberPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun ClipItem(
    clip: ClipModel,
    isVisible: Boolean,
    isFocused: Boolean,
    exoPlayerService: PlayerController,
    autoPlay: Boolean,
    primaryColorValue: Long,
    isPaused: Boolean,
    onClipViewed: () -> Unit,
    onPlayerPositionChanged: (Long, Long) -> Unit,
    onPlayerStarted: (ClipModel, ExoPlayer) -> Unit,
    modifier: Modifier = Modifier,
    onPlaybackEnded: () -> Unit = ::noOpAction,
    onPaused: () -> Unit = ::noOpDismiss,
    onResumed: () -> Unit = ::noOpRetry,
    showPoster: Boolean = false,
    startPositionMs: Long = 0L,
    recreatesOnConfigChange: Boolean = false,
    videoFrameBitmap: Bitmap? = null,
    onFrameCaptured: (Bitmap?, Long) -> Unit = { _, _ -> },
    clearVideoFrameBitmap: () -> Unit = ::noOpSkip,
    clearAdPaused: () -> Unit = ::noOpMute,
    onPausedChanged: (Boolean) -> Unit = ::onPlayingChanged,
    overlay: StorytellerAdIconOverlay? = null,
    onOverlayClickEvent: (StorytellerAdIconOverlay) -> Unit = ::onOverlayShown,
    onOverlayHideEvent: (StorytellerAdIconOverlay) -> Unit = ::onOverlayHidden
) {
    // Scope for the hide-timer jobs; it is cancelled when ClipItem leaves composition, taking any
    // pending timer with it.
    val coroutineScope = rememberCoroutineScope()
    // Set true the first time playback starts and never reset here; it gates restarting the hide
    // timer on visibility changes and, when recreatesOnConfigChange, firing clearVideoFrameBitmap.
    val showControls = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    // NONE means playback may resume; taps set USER_INTERACTION and PlaybackLifecycle can set
    // other reasons, which block autoplay and lifecycle resume.
    val pauseReason = remember { mutableStateOf(PauseReason.NONE) }

    val isVisibleState = remember { mutableStateOf(false) }
    val isFrameShown = remember { mutableStateOf(false) }
    // Holds at most one job, because restartHideTimer cancels the previous job before storing a
    // new one.
    val hideTimer = remember { mutableStateOf<Job?>(null) }
    val playbackPositionMs = remember { mutableLongStateOf(0L) }

    // Keyed on nothing, so the player and its listeners are built once with the first clip,
    // isPaused and callbacks; later values are not seen by these listeners. The cast throws if the
    // controller is not a PlayerManager.
    val exoPlayer = remember {
        (exoPlayerService as PlayerManager).createPlayer(clip.id, 1, isPaused).apply {
            attachListeners(
                onIsPlayingChanged = { playing ->
                    onPlaybackToggled(
                        onPausedChanged, onPlayerStarted, clip, this,
                        hideTimer, isFrameShown, isVisibleState, isLoading, showControls, playing
                    )
                },
                onPlaybackError = { error ->
                    onPlayerError(
                        exoPlayerService, this, clip, hideTimer,
                        isFrameShown, isLoading, isVisibleState, error
                    )
                },
                onPlayLoop = { onClipLooped(clip, onPlaybackEnded) },
                onBufferingStateChanged = { visible ->
                    onVisibilityChanged(showControls, coroutineScope, hideTimer, isFrameShown, visible)
                }
            )
        }
    }
    // The same view instance is handed to the player frame (ClipItemContent) and to the frame capture on stop.
    val playerView = rememberPlayerView(exoPlayer)
    val context = LocalContext.current
    // The callback pauses the player and records why; the broadcast receiver behind it is
    // registered in registerPlayerEffects.
    val playbackLifecycle = remember {
        PlaybackLifecycle(context) { reason ->
            pausePlayer(exoPlayer, pauseReason, reason)
        }
    }

    // Runs once per composition lifetime, reporting the starting position and duration.
    LaunchedEffect(Unit) {
        playbackPositionMs.longValue = exoPlayer.currentPosition
        onPlayerPositionChanged(exoPlayer.currentPosition, exoPlayer.duration)
    }

    // Mapping isPaused onto playWhenReady lets playback begin by itself once the media is ready
    // unless paused.
    LaunchedEffect(isPaused) {
        exoPlayer.playWhenReady = !isPaused
    }

    // Hiding the clip pauses it without changing pauseReason, so the lifecycle observer can still
    // resume it later; a clip shown again after a load error (isLoading) reloads its media.
    LaunchedEffect(isVisible) {
        if (!isVisible) cancelHideTimer(hideTimer, isFrameShown)
        ClipPlaybackAction(isVisible, exoPlayer, onClipViewed, exoPlayerService, clip, isLoading, coroutineScope, hideTimer, isFrameShown).run()
    }

    // Keyed only on autoPlay, so isVisible and pauseReason are read as they are at launch; for
    // example autoPlay true with a USER_INTERACTION pause takes the else branch and calls
    // clearAdPaused. After the first run, autoPlay rewinds and replays a clip that is not live.
    val hasStarted = remember { mutableStateOf(false) }
    LaunchedEffect(autoPlay) {
        RestartClipAction(primaryColorValue, isPaused, clip, autoPlay, exoPlayer, hasStarted, coroutineScope, hideTimer, isFrameShown, pauseReason).run()
        if (autoPlay && isVisible && pauseReason.value == PauseReason.NONE) {
            exoPlayer.play()
        } else {
            clearAdPaused()
        }
    }

    // These effects are composed conditionally, so flipping recreatesOnConfigChange adds or removes them.
    if (recreatesOnConfigChange) {
        LaunchedEffect(showControls.value) {
            if (showControls.value && videoFrameBitmap != null) {
                clearVideoFrameBitmap()
            }
        }

        // Keeps the last video frame when the activity is recreated.
        LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
            // Only an activity that is changing configuration captures a frame; an ordinary stop
            // does nothing here.
            captureFrameOnConfigChange(context, playerView, onFrameCaptured, exoPlayer)
        }
    }

    // Keyed on Unit, so media is prepared once and the player is released only on dispose;
    // startPositionMs is passed on as the start position.
    DisposableEffect(Unit) {
        registerPlayerEffects(
            exoPlayerService, exoPlayer, clip, startPositionMs, playbackLifecycle,
            coroutineScope, hideTimer, isFrameShown
        )
    }

    // Makes the focus seek happen at most once per ClipItem.
    val hasRestoredPosition = remember { mutableStateOf(false) }

    // For example startPositionMs 1500 seeks to 1500 ms the first time the clip is focused and
    // visible; later refocusing does not seek again.
    LaunchedEffect(isFocused) {
        if (isFocused && isVisible && !hasRestoredPosition.value) {
            hasRestoredPosition.value = true
            if (startPositionMs > 0L) {
                exoPlayer.seekTo(startPositionMs)
            }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The collected lifecycle state drives the player view's play/pause (ClipItemContent).
    val lifecycleState = lifecycleOwner.lifecycle.currentStateFlow.collectAsState()
    // Reading the value here turns the pause reason into an effect key, so the observer below is
    // rebuilt when it changes.
    val currentPauseReason = pauseReason.value

    // The observer captures isVisible by value, so it is replaced whenever the owner, visibility
    // or pause reason changes; dispose removes the old one first.
    DisposableEffect(lifecycleOwner, isVisible, currentPauseReason) {
        observeLifecycle(
            exoPlayer, clip, lifecycleOwner, isVisible, pauseReason
        )
    }

    // Tap-to-toggle is attached only for non-live clips on VIDEO pages.
    val isVideo = !clip.isLive && clip.pageType == PageType.VIDEO

    Surface(
        modifier = modifier.conditional(isVideo) {
            // onResumed fills toggleOnClick's resume callback and onPaused its pause
            // callback.
            toggleOnClick(exoPlayer, onResumed, onPaused, pauseReason, this)
        },
        color = Color.Black
    ) {
        // The player frame and its overlays: the poster or play card until playback starts (showControls), the
        // refresh button after a network error (isLoading), the live-stream notice (isVisibleState), the play
        // button after a pause and the loading indicator (isFrameShown, in the colour primaryColorValue packs).
        ClipItemSurface(
            clip, overlay, onOverlayClickEvent, onOverlayHideEvent, showPoster, videoFrameBitmap, recreatesOnConfigChange, coroutineScope,
            exoPlayerService, exoPlayer, primaryColorValue, playbackPositionMs, playerView, isVisible, lifecycleState, pauseReason,
            showControls, hideTimer, isFrameShown, isLoading, isVisibleState,
        ).Content()
    }
}

@Composable
internal fun ClipPlayerFrame(
    width: Int?,
    height: Int?,
    overlay: StorytellerAdIconOverlay?,
    delayMs: Long,
    onOverlayClick: (StorytellerAdIconOverlay) -> Unit,
    onOverlayHide: (StorytellerAdIconOverlay) -> Unit,
    content: @Composable () -> Unit
) {
    // Every child gets the full constraints and is placed at the origin, so the layout is maxWidth
    // by maxHeight and children overlap.
    val measurePolicy = remember(overlay, width, height) {
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints) }
            layout(constraints.maxWidth, constraints.maxHeight) {
                placeables.forEach { it.place(0, 0) }
            }
        }
    }

    // Children are placed in order, so the overlay sits above the player view.
    Layout(
        content = {
            content()
            VastIconOverlay(overlay, delayMs, onOverlayClick, onOverlayHide)
        },
        measurePolicy = measurePolicy
    )
}

@Composable
internal fun VastIconOverlay(
    overlay: StorytellerAdIconOverlay?,
    delayMs: Long,
    onOverlayClick: (StorytellerAdIconOverlay) -> Unit,
    onOverlayHide: (StorytellerAdIconOverlay) -> Unit
) {
    // Nothing is composed when there is no overlay or it is not active at delayMs.
    if (overlay == null || !overlay.isActiveAt(delayMs)) return

    val context = LocalContext.current
    val isPreview = LocalInspectionMode.current
    val imageUrl = overlay.staticResourceUrl
    // Starts true in preview so the placeholder shows; otherwise false until the image loads, and
    // a new URL resets it.
    val isVisibleState = remember(imageUrl, isPreview) { mutableStateOf(isPreview) }
    // Shown only when the image has loaded and the overlay is still active at delayMs.
    val isVisible = isVisibleState.value && overlay.isActiveAt(delayMs)
    val interactionSource = remember { MutableInteractionSource() }
    val whyAdLabel = overlay.program ?: stringResource(R.string.storyteller_accessibility_vast_icon_overlay)

    // Width to height ratio, only when both sides are positive.
    val whRatio = overlay.width?.takeIf { it > 0 }?.let { width ->
        overlay.height?.takeIf { it > 0 }?.let { height -> width.toFloat() / height }
    }

    // Height is fixed at 24 dp; for example a 48 by 24 icon gives ratio 2.0 and a 48 dp width,
    // while a missing or zero side falls back to the image's own width.
    val baseModifier = Modifier
        .height(24.dp)
        .then(
            whRatio
                ?.let { Modifier.aspectRatio(it) }
                ?: Modifier.wrapContentWidth()
        )

    // Reports the icon each time it becomes visible or its URL changes while visible.
    LaunchedEffect(imageUrl, isVisible) {
        if (isVisible) {
            onOverlayClick(overlay)
        }
    }

    // Background and click handling exist only while visible; a click reports onOverlayHide before
    // opening the click-through URL.
    val clickableModifier = if (isVisible) {
        Modifier
            .background(Color.White)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    onOverlayHide(overlay)
                    context.openInBrowser(overlay.clickThroughUrl)
                }
            )
    } else {
        Modifier
    }

    Box(modifier = baseModifier.then(clickableModifier), contentAlignment = Alignment.Center) {
        if (isPreview) {
            // Preview draws a white box instead of loading a network image.
            Box(modifier = Modifier.background(Color.White))
        } else {
            // The image stays composed at alpha 0 while loading so its callbacks can run; success
            // shows it and loading or error hides it again.
            AsyncImage(
                model = overlay.staticResourceUrl,
                contentDescription = if (isVisible) whyAdLabel else null,
                modifier = baseModifier.alpha(if (isVisibleState.value) 1f else 0f),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(brandColor),
                onLoading = { isVisibleState.value = false },
                onSuccess = { isVisibleState.value = true },
                onError = { isVisibleState.value = false }
            )
        }
    }
}

/**
 * No-op defaults for the optional callbacks of ClipItem.
 */
private fun noOpAction() = Unit

private fun noOpRetry() = Unit

private fun noOpSkip() = Unit

private fun noOpMute() = Unit

private fun noOpDismiss() = Unit


/**
 * Empty defaults whose signatures match the callback parameters they fill.
 */
private fun onPlayingChanged(playing: Boolean) {}

private fun onOverlayShown(overlay: StorytellerAdIconOverlay) {}

private fun onOverlayHidden(overlay: StorytellerAdIconOverlay) {}

/**
 * Cancels any pending job, then launches one that sets the flag (the loading indicator) after 250 ms unless it is
 * cancelled first.
 */
internal fun restartHideTimer(
    coroutineScope: CoroutineScope,
    hideTimer: MutableState<Job?>,
    isVisibleState: MutableState<Boolean>
) {
    hideTimer.value?.cancel()
    hideTimer.value = coroutineScope.launch {
        delay(250L)
        isVisibleState.value = true
    }
}

/**
 * Clears the flag at once rather than waiting for a job; the cancelled job stays stored until
 * replaced.
 */
internal fun cancelHideTimer(
    hideTimer: MutableState<Job?>,
    isVisibleState: MutableState<Boolean>
) {
    hideTimer.value?.cancel()
    isVisibleState.value = false
}

/**
 * The event receives the inverse of playing, so true means paused; only a start clears the timer
 * and flags and turns on controls, while a pause does nothing else.
 */
private fun onPlaybackToggled(
    onPausedChanged: (Boolean) -> Unit,
    onPlayerStarted: (ClipModel, ExoPlayer) -> Unit,
    clip: ClipModel,
    player: ExoPlayer,
    hideTimer: MutableState<Job?>,
    isFrameShown: MutableState<Boolean>,
    isVisibleState: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    showControls: MutableState<Boolean>,
    playing: Boolean
) {
    onPausedChanged(!playing)
    if (playing) {
        onPlayerStarted(clip, player)
        cancelHideTimer(hideTimer, isFrameShown)
        isVisibleState.value = false
        isLoading.value = false
        if (!showControls.value) {
            showControls.value = true
        }
    }
}

/**
 * The timer is cancelled for every error; FadeTransition marks loading, ScaleTransition sets the
 * visible flag and asks the manager to replay the clip URL, and other states do nothing more.
 */
private fun onPlayerError(
    playerController: PlayerController,
    player: ExoPlayer,
    clip: ClipModel,
    hideTimer: MutableState<Job?>,
    isFrameShown: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    isVisibleState: MutableState<Boolean>,
    error: TransitionState
) {
    cancelHideTimer(hideTimer, isFrameShown)
    when (error) {
        is FadeTransition -> isLoading.value = true
        is ScaleTransition -> {
            isVisibleState.value = true
            (playerController as PlayerManager).retryPlayback(player, clip.url)
        }
        else -> Unit
    }
}

/**
 * For example loopCount 2 stores 3 in clipLoopsCount before the event fires.
 */
private fun onClipLooped(clip: ClipModel, onPlayerEvent: () -> Unit) {
    clip.setClipLoopsCount(clip.loopCount + 1)
    onPlayerEvent()
}

/**
 * Visible with controls shown restarts the timer, visible without them does nothing, and hidden
 * cancels it.
 */
private fun onVisibilityChanged(
    showControls: MutableState<Boolean>,
    coroutineScope: CoroutineScope,
    hideTimer: MutableState<Job?>,
    isVisibleState: MutableState<Boolean>,
    visible: Boolean
) {
    if (visible && showControls.value) {
        restartHideTimer(coroutineScope, hideTimer, isVisibleState)
    } else if (!visible) {
        cancelHideTimer(hideTimer, isVisibleState)
    }
}

/**
 * Any reason other than NONE then blocks autoplay and lifecycle resume until cleared.
 */
private fun pausePlayer(
    player: ExoPlayer,
    pauseReason: MutableState<PauseReason>,
    reason: PauseReason
) {
    player.pause()
    pauseReason.value = reason
}

/**
 * Only a rotation-style restart is handled; the bitmap comes from a TextureView surface only, and
 * any exception yields null while the position is still reported.
 */
private fun captureFrameOnConfigChange(
    context: Context,
    view: View,
    onFrameCaptured: (Bitmap?, Long) -> Unit,
    player: ExoPlayer
) {
    (context as? Activity)?.let { activity ->
        if (activity.isChangingConfigurations) {
            val bitmap: Bitmap? = try {
                (view as? PlayerView)?.videoSurfaceView?.let { surface ->
                    (surface as? TextureView)?.bitmap
                }
            } catch (_: Exception) {
                null
            }
            onFrameCaptured(bitmap, player.currentPosition)
        }
    }
}

/**
 * Order matters: prepare before seeking, and dispose must unregister from the same context before
 * releasing the player by clip id; the filter covers headset plug and audio-becoming-noisy
 * broadcasts.
 */
private fun registerPlayerEffects(
    playerController: PlayerController,
    player: ExoPlayer,
    clip: ClipModel,
    playbackPositionMs: Long,
    playbackLifecycle: PlaybackLifecycle,
    coroutineScope: CoroutineScope,
    hideTimer: MutableState<Job?>,
    isVisibleState: MutableState<Boolean>
): DisposableEffectResult {
    restartHideTimer(coroutineScope, hideTimer, isVisibleState)
    val playerManager = playerController as PlayerManager
    playerManager.prepareMedia(
        player = player,
        url = clip.url,
        isLiveVideo = clip.isLive
    )
    if (playbackPositionMs > 0L) {
        player.seekTo(playbackPositionMs)
    }
    playbackLifecycle.context.registerReceiver(
        playbackLifecycle.observer,
        IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        }
    )
    return object : DisposableEffectResult {
        override fun dispose() {
            playbackLifecycle.context.unregisterReceiver(playbackLifecycle.observer)
            playerManager.releasePlayer(clip.id, player)
        }
    }
}

/**
 * For example a visible clip paused by a tap stays paused when the activity starts again.
 */
private fun shouldResumePlayback(
    isVisible: Boolean,
    pauseReason: MutableState<PauseReason>
): Boolean {
    return isVisible && pauseReason.value == PauseReason.NONE
}

/**
 * The resume check reads pauseReason's current value on each call but uses the isVisible captured
 * here, which is why the caller keys the effect on it.
 */
private fun observeLifecycle(
    exoPlayer: ExoPlayer,
    clip: ClipModel,
    lifecycleOwner: LifecycleOwner,
    isVisible: Boolean,
    pauseReason: MutableState<PauseReason>
): DisposableEffectResult {
    val lifecycleObserver = createLifecycleObserver(
        exoPlayer = exoPlayer,
        seekToDefaultPosition = clip.isLive,
        shouldResumePlayback = {
            shouldResumePlayback(isVisible, pauseReason)
        })
    lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    return object : DisposableEffectResult {
        override fun dispose() {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }
}

/**
 * Only USER_INTERACTION resumes; any other reason, NONE included, pauses and becomes
 * USER_INTERACTION, so a clip paused by PlaybackLifecycle needs two taps to play.
 */
private fun togglePlayback(
    player: ExoPlayer, onClipViewed: () -> Unit,
    onPlayerEvent: () -> Unit, pauseReason: MutableState<PauseReason>
) {
    if (pauseReason.value == PauseReason.USER_INTERACTION) {
        player.play()
        pauseReason.value = PauseReason.NONE
        onClipViewed()
    } else {
        player.pause()
        pauseReason.value = PauseReason.USER_INTERACTION
        onPlayerEvent()
    }
}

private fun toggleOnClick(
    exoPlayer: ExoPlayer,
    onClipViewed: () -> Unit,
    onPlayerEvent: () -> Unit,
    pauseReason: MutableState<PauseReason>,
    modifier: Modifier
): Modifier {
    // The lambda captures the player and state holders so each click toggles against the current
    // pause reason.
    val onClick = {
        togglePlayback(exoPlayer, onClipViewed, onPlayerEvent, pauseReason)
    }
    // Click handling without a ripple.
    return modifier.composed {
        // composed lets remember keep one interaction source per modified element.
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
    }
}
