/*
 * Renders one clip and its playback. ClipItem gets a player from the ClipPlayerState, cast to
 * PlayerController. It attaches one combined listener made of handlers that receive the same
 * remembered MutableState objects (finished, showMediaContent, videoStartJob,
 * hasRecordedPlaySession, hasRequestedFirstFrame), so the listeners and the composable's effects
 * read and write shared flags. Play and pause are driven by isPlaying, parentPageEnabled,
 * visibility, lifecycle events and taps, and disposal cancels the pending job and releases the
 * player. ClipPlayerFrame lays the player view out next to VastIconOverlay, which shows an ad icon
 * only once its image has loaded.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.TextureView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import androidx.media3.common.Player
import com.torsano.R
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.remote.dtos.PageType
import com.torsano.ui.ads.AdIconLayoutHelper
import com.torsano.ui.common.thenIf
import com.torsano.ui.player.ClipPlayerState
import com.torsano.ui.player.NoOpPlaybackEndedHandler
import com.torsano.ui.player.PlayerContextHolder
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerListenerAdapter
import com.torsano.ui.player.rememberPlayerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Shows a tinted, clickable ad icon for the current playback position, reporting its visibility
 * and clicks through the callbacks. When the overlay is null or AdIconLayoutHelper says it is
 * outside its time window, nothing else is composed, and this path reports the icon as not visible.
 */
@Composable
fun VastIconOverlay(
    overlay: StorytellerAdIconOverlay?,
    startTimeMillis: Long,
    onIconVisibilityChanged: (Boolean) -> Unit,
    onAdClick: (clickThrough: Boolean) -> Unit
) {

    if (overlay == null || !AdIconLayoutHelper.isIconVisible(overlay, startTimeMillis)) {
        LaunchedEffect(Unit) {
            onIconVisibilityChanged(false)
        }
        return
    }

    val context = LocalContext.current
    val isInspectionMode = LocalInspectionMode.current

    // Keyed on the image URL, so a new URL resets readiness. In inspection mode it starts true
    // because no image is loaded there.
    val isIconReady = remember(overlay.staticResourceUrl, isInspectionMode) {
        mutableStateOf(isInspectionMode)
    }

    // The icon counts as shown only when its image has loaded and the helper still reports it
    // visible at startTimeMillis.
    val showIcon = isIconReady.value && AdIconLayoutHelper.isIconVisible(overlay, startTimeMillis)

    val interactionSource = remember { MutableInteractionSource() }

    // The overlay's program text is used as the accessibility label, with the localized string as
    // the fallback when it is null.
    val iconContentDesc = overlay.program
        ?: stringResource(R.string.storyteller_accessibility_vast_icon_overlay)

    // Height is fixed at 24 dp and only the width varies, taken from the overlay's declared size
    // when possible.
    var baseModifier = Modifier.height(24.dp)

    val validWidth = overlay.width?.takeIf { it > 0 }
    val validHeight = overlay.height?.takeIf { it > 0 }
    // A width of 60 and a height of 20 give a ratio of 3.0, so the 24 dp high box is 72 dp wide. A
    // null or non-positive dimension gives a null ratio, and wrapContentWidth is used instead.
    val aspectRatio = if (validWidth != null && validHeight != null) {
        validWidth.toFloat() / validHeight.toFloat()
    } else {
        null
    }

    val widthModifier = if (aspectRatio != null) {
        Modifier.aspectRatio(aspectRatio)
    } else {
        Modifier.wrapContentWidth()
    }

    baseModifier = baseModifier.then(widthModifier)

    // This re-runs whenever the URL or showIcon changes. It reports true only when the icon is
    // shown and a static resource URL exists.
    LaunchedEffect(overlay.staticResourceUrl, showIcon) {

        onIconVisibilityChanged(showIcon && overlay.staticResourceUrl != null)
    }

    // The white background and tap handling are attached only while the icon is shown, so a
    // loading or hidden icon neither draws nor takes taps. A null indication means no ripple.
    val clickModifier = if (showIcon) {
        Modifier
            .background(Color.White)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {

                // The callback is told whether a click-through URL exists before any browser
                // launch. FLAG_ACTIVITY_NEW_TASK lets the intent start from a context that may not
                // be an Activity.
                onAdClick(overlay.clickThroughUrl != null)
                overlay.clickThroughUrl?.let { url ->
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
            }
    } else {
        Modifier
    }

    val finalModifier = baseModifier.then(clickModifier)

    Box(
        modifier = finalModifier,
        contentAlignment = Alignment.Center
    ) {
        // Inspection mode shows a plain white placeholder instead of fetching a remote image.
        if (isInspectionMode) {

            Box(modifier = Modifier.background(Color.White))
        } else {

            val resourceUrl = overlay.staticResourceUrl
            val contentDesc = if (showIcon) iconContentDesc else null

            // The alpha is derived from baseModifier so the image keeps the icon's size. It stays
            // at zero opacity, though still laid out, until the load succeeds.
            val alphaModifier = baseModifier.alpha(if (isIconReady.value) 1f else 0f)

            val iconTintFilter = ColorFilter.tint(AdIconLayoutHelper.tintColor)

            // Each callback is remembered against the state object so the lambdas stay the same
            // across recompositions. Loading and error set readiness to false, so a reload hides
            // the icon again, and success sets it to true.
            val onLoadingStable = remember(isIconReady) {
                { _: AsyncImagePainter.State.Loading ->
                    isIconReady.value = false
                    Unit
                }
            }

            val onSuccessStable = remember(isIconReady) {
                { _: AsyncImagePainter.State.Success ->
                    isIconReady.value = true
                    Unit
                }
            }

            val onErrorStable = remember(isIconReady) {
                { _: AsyncImagePainter.State.Error ->
                    isIconReady.value = false
                    Unit
                }
            }

            AsyncImage(
                model = resourceUrl,
                contentDescription = contentDesc,
                modifier = alphaModifier,
                onLoading = onLoadingStable,
                onSuccess = onSuccessStable,
                onError = onErrorStable,
                contentScale = ContentScale.Fit,
                colorFilter = iconTintFilter
            )
        }
    }
}

/**
 * Cancels any pending delayed job and sets the flag false. Every call in this file passes
 * showMediaContent as hasStartedRef, so this also hides the loader for non-live clips.
 */
private fun cancelJob(jobRef: MutableState<Job?>, hasStartedRef: MutableState<Boolean>) {
    jobRef.value?.cancel()
    hasStartedRef.value = false
}

/**
 * Cancels the earlier job so at most one is pending. The new job sets the flag true after 250 ms
 * unless it is cancelled first. In ClipItem that flag makes clipLoader appear for non-live clips.
 */
private fun CoroutineScope.restartJob(
    jobRef: MutableState<Job?>,
    showMediaRef: MutableState<Boolean>
) {
    jobRef.value?.cancel()
    jobRef.value = launch {
        delay(250L)
        showMediaRef.value = true
    }
}

/**
 * Composes one clip's video surface, poster, frozen frame, loader and ad icon, and keeps the
 * player's play state in step with the page, visibility, lifecycle and user taps.
 */
@Composable
fun ClipItem(
    clip: ClipModel,
    isPlaying: Boolean,
    isClipVisibleToUser: Boolean,
    exoPlayerService: ClipPlayerState,
    parentPageEnabled: Boolean,
    startLogging: Long,
    muteAndLoopEnabled: Boolean,
    onClipViewed: () -> Unit,
    onPlayerPositionChanged: (progress: Long, total: Long) -> Unit,
    onPlayerStarted: (isSuccess: Boolean, loadTime: Long) -> Unit,
    modifier: Modifier,
    onPlayLoop: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    allowedToShowImage: Boolean,
    currentClipDurationInMillis: Long,
    showBitmapRequested: Boolean,
    bitmap: Bitmap?,
    onBitmapFetched: (Bitmap?, Long) -> Unit,
    onBitmapShown: () -> Unit,
    onPlayerEnded: () -> Unit,
    onClipVisibleToViewer: (isVisible: Boolean) -> Unit,
    vastIconOverlay: StorytellerAdIconOverlay?,
    onAdIconVisibilityChanged: (isVisible: Boolean) -> Unit,
    onAdIconClick: (hasClickThroughUrl: Boolean) -> Unit
) {
    // These flags are created once and handed both to the listener handlers below and to this
    // composable's effects. finished controls whether the player view is drawn at full opacity.
    val finished = remember { mutableStateOf(false) }
    val hasRecordedPlaySession = remember { mutableStateOf(false) }
    val currentPauseReason = remember { mutableStateOf<PauseReason>(PauseReason.NONE) }
    val hasRequestedFirstFrame = remember { mutableStateOf(false) }
    val showMediaContent = remember { mutableStateOf(false) }
    val videoStartJob = remember { mutableStateOf<Job?>(null) }
    val lastKnownPosition = remember { mutableLongStateOf(0L) }
    val scope = rememberCoroutineScope()

    // The player is acquired only on first composition, using clip.id, 1 and the initial
    // muteAndLoopEnabled. Later changes to muteAndLoopEnabled are applied by the effect below
    // instead of acquiring again.
    val player = remember {
        with(exoPlayerService as PlayerController) {
            val clipPlayer = acquirePlayer(clip.id, 1, muteAndLoopEnabled)

            val clipVisibilityHandler = ClipVisibilityHandler(
                onClipVisibleToViewer,
                onPlayerStarted,
                clip,
                clipPlayer,
                videoStartJob,
                showMediaContent,
                hasRequestedFirstFrame,
                hasRecordedPlaySession,
                finished
            )

            val playerErrorHandler = PlayerErrorHandler(
                this,
                clipPlayer,
                clip,
                videoStartJob,
                showMediaContent,
                hasRecordedPlaySession,
                hasRequestedFirstFrame
            )

            val clipLoopIncrementListener = ClipLoopIncrementer(
                clip,
                onPlayLoop
            )

            val panelVisibilityHandler = PanelVisibilityHandler(
                finished,
                scope,
                videoStartJob,
                showMediaContent
            )

            val playbackEndedHandler = NoOpPlaybackEndedHandler

            // All handlers go into one adapter, with the no-op handler filling the playback-ended
            // slot.
            val combinedListener = PlayerListenerAdapter(
                clipVisibilityHandler,
                playerErrorHandler,
                clipLoopIncrementListener,
                panelVisibilityHandler,
                playbackEndedHandler
            )

            clipPlayer.addListener(combinedListener)
            clipPlayer
        }
    }

    val playerView = player.rememberPlayerView()
    val context = LocalContext.current

    // The holder's callback pauses the player only when no explicit pause reason is recorded.
    val playerContextHolder = remember {
        PlayerContextHolder(context) {
            if (currentPauseReason.value == PauseReason.NONE) {
                player.pause()
            }
        }
    }

    // Polls every 500 ms for as long as this item is composed, and reports only while playing.
    // lastKnownPosition feeds the poster image and the ad icon timing, so both follow playback
    // with up to half a second of lag.
    LaunchedEffect(Unit) {
        while (isActive) {
            delay(500)
            if (player.isPlaying) {
                onPlayerPositionChanged(player.currentPosition, player.duration)
                lastKnownPosition.longValue = player.currentPosition
            }
        }
    }
    // Mute-and-loop means zero volume and repeating the single item. Otherwise the volume is full
    // and there is no repeat.
    LaunchedEffect(muteAndLoopEnabled) {
        player.volume = if (muteAndLoopEnabled) 0F else 1F
        player.repeatMode = if (muteAndLoopEnabled) {
            Player.REPEAT_MODE_ONE
        } else {
            Player.REPEAT_MODE_OFF
        }
    }

    // If playback starts while the player is still buffering, the 250 ms loader timer starts.
    // Stopping pauses, hides the loader and clears hasRecordedPlaySession so the handlers can
    // record a new session next time.
    LaunchedEffect(isPlaying) {
        if (isPlaying) {
            onClipViewed()
            if (player.playbackState == Player.STATE_BUFFERING) {
                scope.restartJob(videoStartJob, showMediaContent)
            }
            player.play()
        } else {
            player.pause()
            cancelJob(videoStartJob, showMediaContent)
            hasRecordedPlaySession.value = false
        }
    }

    // This also runs on first composition, so an initially disabled parent page pauses the player
    // and calls onPlayerEnded right away. Re-enabling resumes only when the clip is playing and no
    // pause reason is set.
    LaunchedEffect(parentPageEnabled) {
        if (parentPageEnabled) {
            if (isPlaying && currentPauseReason.value == PauseReason.NONE) {
                player.play()
            }
        } else {
            player.pause()
            onPlayerEnded()
        }
    }

    // These effects exist only while a bitmap is requested. The callback fires once finished is
    // true and a bitmap has been provided.
    if (showBitmapRequested) {
        LaunchedEffect(finished.value) {
            if (finished.value && bitmap != null) {
                onBitmapShown()
            }
        }

        LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
            // Grab the current video frame so it can be shown while the player is stopped
            val surfaceView = playerView.videoSurfaceView
            // Only a TextureView can hand back its current frame, so other surface types send no
            // bitmap. The position goes with the frame so the caller can pair them.
            if (surfaceView is TextureView) {
                onBitmapFetched(surfaceView.bitmap, player.currentPosition)
            }
        }
    }
    // On leaving composition the loader job is cancelled and the player is released. A zero or
    // negative player duration, as when it is still unknown, falls back to
    // currentClipDurationInMillis.
    DisposableEffect(Unit) {
        onDispose {
            cancelJob(videoStartJob, showMediaContent)

            val currentVideoDuration = if (player.duration > 0) {
                player.duration
            } else {
                currentClipDurationInMillis
            }

            with(exoPlayerService as PlayerController) {
                releasePlayer(clip.id, currentVideoDuration, playerContextHolder)
            }
        }
    }

    // Remembers whether the clip was last seen as visible, so the effect below acts only on
    // transitions and not on repeated values.
    val previousWasCurrent = remember { mutableStateOf(false) }

    // Becoming visible starts the loader timer and playback unless a pause reason is set. Leaving
    // hides the loader and rewinds non-live clips that have a positive duration to 0, so they
    // restart from the beginning. Live streams are not rewound.
    LaunchedEffect(isClipVisibleToUser) {
        if (isClipVisibleToUser && !previousWasCurrent.value) {
            if (currentPauseReason.value == PauseReason.NONE) {
                scope.restartJob(videoStartJob, showMediaContent)
                player.playWhenReady = true
                player.play()
            }

            previousWasCurrent.value = true
        } else if (!isClipVisibleToUser && previousWasCurrent.value) {
            cancelJob(videoStartJob, showMediaContent)
            if (currentClipDurationInMillis > 0 && !clip.isLive) {
                player.seekTo(0)
            }
            previousWasCurrent.value = false
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current

    // Collected as state so keepScreenOn is recomputed when the lifecycle moves in or out of
    // RESUMED.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

    // Keyed on isPlaying and the pause reason so the observer captures current values, and it is
    // re-registered whenever they change. ON_RESUME plays only if the clip should be playing with
    // no pause reason, while ON_PAUSE always pauses.
    DisposableEffect(lifecycleOwner, isPlaying, currentPauseReason.value) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> if (isPlaying && currentPauseReason.value == PauseReason.NONE) {
                    player.play()
                }
                Lifecycle.Event.ON_PAUSE -> player.pause()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Tap and long-press handling is attached only to non-live clips on VIDEO pages. Other clips
    // get neither gesture.
    Surface(
        modifier = modifier.thenIf(!clip.isLive && clip.pageType == PageType.VIDEO) {
            pointerInput(Unit) {
                detectTapGestures(
                    onLongPress = { onLongClick() },
                    onTap = {
                        val wasPaused = !player.isPlaying

                        if (wasPaused && player.playerError == null) {
                            // A tap on a paused player with no error resumes it, after first
                            // rewinding if playback had ended, and clears any pause reason.
                            // onClick runs on every tap either way.
                            if (player.playbackState == Player.STATE_ENDED) {
                                player.seekTo(0)
                            }

                            player.playWhenReady = true
                            player.play()

                            currentPauseReason.value = PauseReason.NONE
                        }
                        onClick()
                    }
                )
            }
        },
        color = Color.Black,
    ) {
        // Children stack in order, each drawn above the last: frozen bitmap, poster image, player
        // frame, loader.
        Box {
            if (showBitmapRequested && bitmap != null) {
                clipBitmap(
                    bitmap = bitmap
                )
            }
            if (allowedToShowImage) {
                clipImage(
                    imageUrl = clip.posterUrl,
                    startLogging = startLogging,
                    currentDuration = lastKnownPosition.longValue,
                )
            }
            ClipPlayerFrame(
                videoWidth = player.videoSize.width,
                videoHeight = player.videoSize.height,
                vastIconOverlay = vastIconOverlay,
                positionMillis = lastKnownPosition.longValue,
                onAdIconVisibilityChanged = onAdIconVisibilityChanged,
                onAdIconClick = onAdIconClick
            ) {
                // The factory returns the remembered playerView, so the same view is reused.
                // update keeps it invisible until finished is true, and keeps the screen on only
                // while playing in a RESUMED lifecycle.
                AndroidView(
                    factory = { playerView },
                    modifier = Modifier.fillMaxSize(),
                    update = { renderView ->
                        renderView.alpha = if (finished.value) 1.0f else 0.0f
                        renderView.keepScreenOn = isPlaying && lifecycleState.isAtLeast(Lifecycle.State.RESUMED)
                    }
                )
            }

            // Live clips always compose the loader, which gets the state itself. Non-live clips
            // compose it only while showMediaContent is true.
            if (clip.isLive) {
                clipLoader(showMediaContent)
            } else {
                if (showMediaContent.value) {
                    clipLoader(showMediaContent)
                }
            }
        }
    }
}

/**
 * Lays out the player content and the ad icon as two children of one Layout, in that order. Their
 * placement is left to AdIconOverlayMeasurePolicy, which receives the overlay and the video's
 * width and height. The overlay child may emit nothing when it has no icon to show.
 */
@Composable
fun ClipPlayerFrame(
    videoWidth: Int?,
    videoHeight: Int?,
    vastIconOverlay: StorytellerAdIconOverlay?,
    positionMillis: Long,
    onAdIconVisibilityChanged: (isVisible: Boolean) -> Unit,
    onAdIconClick: (hasClickThroughUrl: Boolean) -> Unit,
    content: @Composable () -> Unit
) {
    Layout(
        content = {
            content()
            VastIconOverlay(
                overlay = vastIconOverlay,
                startTimeMillis = positionMillis,
                onIconVisibilityChanged = onAdIconVisibilityChanged,
                onAdClick = onAdIconClick
            )
        },
        measurePolicy = AdIconOverlayMeasurePolicy(
            overlay = vastIconOverlay,
            videoWidth = videoWidth,
            videoHeight = videoHeight
        )
    )
}
