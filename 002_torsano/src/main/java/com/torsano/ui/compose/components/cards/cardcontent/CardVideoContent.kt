/*
 * Plays a card's video in an ExoPlayer and shows the card's static playcard image on top until
 * playback actually starts. CardVideoContent renders nothing when there is no asset URL, and shows
 * a labelled placeholder box in inspection mode. Otherwise it passes the card id and URL to
 * ExoPlayerViewInternal and turns that function's player events into card-level callbacks.
 * ExoPlayerViewInternal keeps one player per id and URL pair and forwards the player's events to
 * an analytics tracker. On every AndroidView update it sets play, pause and volume from the
 * lifecycle state and isActive, and it saves the playback position so it can be restored after
 * recreation.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.torsano.domain.entities.VideoStartReason
import com.torsano.ui.compose.components.cards.CardUiModel
import com.torsano.ui.compose.components.cards.CardVideoAnalyticsCallbacks
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import com.torsano.ui.compose.components.cards.exoplayerfactory.doOnEvent
import com.torsano.ui.customviews.TransitionState
import com.torsano.ui.player.rememberPlayerView
import com.torsano.ui.util.pauseOnStopObserver

/**
 * One shared instance for every card, applied on each update with audio focus handling turned off.
 */
private val audioAttributes = AudioAttributes.Builder()
    .setUsage(C.USAGE_MEDIA)
    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
    .build()

@Composable
internal fun CardVideoContent(
    cardUiModel: CardUiModel,
    exoPlayerFactory: CardExoPlayerFactory,
    modifier: Modifier = Modifier,
    isActive: Boolean,
    isMuted: Boolean,
    onVideoEnded: (String) -> Unit = {},
    onViewed: (CardUiModel) -> Unit,
    callbacks: CardVideoAnalyticsCallbacks = CardVideoAnalyticsCallbacks()
) {
    // if no valid url no nothing
    if (cardUiModel.assetUrl.isNullOrBlank()) {
        // Returning here, before any state is remembered, means a null or blank URL creates
        // neither a player nor a playcard.
        return
    }
    val inspectionMode = LocalInspectionMode.current

    // On render make visible
    val playcardVisible = remember(cardUiModel.id, cardUiModel.assetUrl) { mutableStateOf(!inspectionMode) }

    Box(modifier = modifier.fillMaxSize()) {
        if (LocalInspectionMode.current) {
            ExoPlayerPreview(url = cardUiModel.assetUrl)
        } else {
            ExoPlayerViewInternal(
                cardId = cardUiModel.id,
                url = cardUiModel.assetUrl,
                exoPlayerFactory = exoPlayerFactory,
                isActive = isActive,
                isMuted = isMuted,
                playingChanged = { if (it) playcardVisible.value = false },
                errorCallback = { playcardVisible.value = true },
                videoEnded = { onVideoEnded(cardUiModel.id) },
                viewed = { onViewed(cardUiModel) },
                started = { startReason -> callbacks.onStarted(cardUiModel, startReason) },
                heartbeat = { pct -> callbacks.onHeartbeat(cardUiModel, pct) },
                completed = { pct -> callbacks.onCompleted(cardUiModel, pct) },
            )
        }
        // Drawn after the player inside the same Box, so the image covers the video surface.
        if (playcardVisible.value) {
            CardImageContent(
                imageUrl = cardUiModel.playcardUrl,
                false,
            ) {}
        }
    }
}

@Composable
private fun ExoPlayerPreview(modifier: Modifier = Modifier, url: String) {
    // Shown in inspection mode, where no player is created.
    Box(modifier = modifier.fillMaxSize().background(Color.Blue)) {
        Text(
            text = "ExoPlayerView: $url",
            modifier = Modifier.align(Alignment.Center),
            color = Color.White,
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun ExoPlayerViewInternal(
    cardId: String,
    url: String,
    exoPlayerFactory: CardExoPlayerFactory,
    modifier: Modifier = Modifier,
    isActive: Boolean,
    isMuted: Boolean,
    playingChanged: (Boolean) -> Unit = {},
    errorCallback: (TransitionState) -> Unit = {},
    videoEnded: () -> Unit = {},
    viewed: () -> Unit = {},
    started: (VideoStartReason) -> Unit = {},
    heartbeat: (Float) -> Unit = {},
    completed: (Float) -> Unit = {},
) {
    // Serves as the remember key for the player, the media-load effect and the saved position, so
    // a new URL for the same card gets a fresh player.
    val identity = CardVideoSessionIdentity(
        cardId = cardId,
        url = url,
    )
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collected as Compose state so that entering or leaving RESUMED recomposes and re-runs the
    // AndroidView update block.
    val lifecycleState by lifecycleOwner.lifecycle.currentStateFlow.collectAsState()

    // Update latest callbacks without forcing ExoPlayer or analytics tracker re-creation.
    val playingChangedState = rememberUpdatedState(playingChanged)
    val errorCallbackState = rememberUpdatedState(errorCallback)
    val videoEndedState = rememberUpdatedState(videoEnded)
    val viewedState = rememberUpdatedState(viewed)
    val startedState = rememberUpdatedState(started)
    val heartbeatState = rememberUpdatedState(heartbeat)
    val completedState = rememberUpdatedState(completed)
    // The player's event lambdas are built once per player, so they read this holder to test the
    // same resumed-and-active condition that the update block uses.
    val isResumedAndActiveState = rememberUpdatedState(
        lifecycleState == Lifecycle.State.RESUMED && isActive
    )
    val coroutineScope = rememberCoroutineScope()

    // Reset for each card and set to true the first time the update block finds the card resumed
    // and active.
    val hasMarkedAsViewed = remember(cardId) { mutableStateOf(false) }
    // The tracker's callbacks go through the updated-state holders, so a new lambda from the
    // caller reaches analytics without rebuilding the tracker.
    val analyticsTracker = remember(cardId, coroutineScope) {
        CardVideoAnalyticsTracker(
            scope = coroutineScope,
            onStarted = { reason -> startedState.value(reason) },
            onHeartbeat = { pct -> heartbeatState.value(pct) },
            onCompleted = { pct -> completedState.value(pct) },
        )
    }
    // A URL change rebuilds the player but keeps the tracker, and a card change does the reverse
    // on its own keys, so the player's callbacks always read the current tracker through this
    // holder.
    val analyticsTrackerState = rememberUpdatedState(analyticsTracker)

    val player = remember(identity) {
        // A null from the factory throws during composition rather than rendering an empty view.
        val exoPlayer = exoPlayerFactory.getPlayer() ?: throw IllegalStateException("ExoPlayer is null")
        exoPlayer.doOnEvent(
            onIsPlayingChanged = { isPlaying ->
                playingChangedState.value(isPlaying)
                analyticsTrackerState.value.onIsPlayingChanged(isPlaying)

                if (isPlaying && hasMarkedAsViewed.value && isResumedAndActiveState.value) {
                    // Counts as a natural start only when play begins after the view was recorded
                    // and while the card is resumed and active, so playing events that arrive
                    // before the first viewed call are ignored.
                    analyticsTrackerState.value.onNaturalStartConfirmed()
                }
            },
            onPlaybackError = { err ->
                errorCallbackState.value(err)
                analyticsTrackerState.value.onPlaybackError()
            },
            // The player repeats its one item, so each loop boundary is where the video ended.
            onPlayLoop = {
                analyticsTrackerState.value.onRepeatBoundaryReached()
                videoEndedState.value()
            },
            onBufferingStateChanged = { isBuffering ->
                analyticsTrackerState.value.onBufferingStateChanged(
                    isBuffering = isBuffering,
                    isPlaying = exoPlayer.isPlaying
                )
            }
        )

        // The remembered value is the configured player itself.
        exoPlayer
    }

    val exoPlayerView = rememberPlayerView(player)
    // A value of 0 means nothing was saved. The key comes from the identity, so each card and URL
    // pair restores its own position.
    val playbackPositionState = rememberSaveable(identity, key = identity.saveableKey) { mutableLongStateOf(0L) }
    DisposableEffect(analyticsTracker) {
        onDispose {
            // Runs when a new tracker replaces this one or the content leaves composition.
            analyticsTracker.reset()
        }
    }
    DisposableEffect(cardId, player, analyticsTracker) {
        // Seeds the tracker with the player's current buffering and playing state instead of
        // waiting for the next event.
        analyticsTracker.onBufferingStateChanged(
            isBuffering = player.playbackState == Player.STATE_BUFFERING,
            isPlaying = player.isPlaying,
        )

        onDispose {
        }
    }

    // Setup lifecycle
    DisposableEffect(lifecycleOwner, player) {
        // The observer is created for this specific player and is removed on dispose, so a
        // replaced player is no longer observed.
        val obs = pauseOnStopObserver(player)
        lifecycleOwner.lifecycle.addObserver(obs)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(obs)
        }
    }

    // Initial media load
    DisposableEffect(identity, player) {
        // The media is loaded only when the identity or player changes, not on every
        // recomposition.
        val mediaItem = MediaItem.fromUri(url)
        player.setMediaItem(mediaItem)
        player.prepare()

        // Playback is requested only if the card is resumed and active; later changes are applied
        // by the update block.
        player.playWhenReady = isResumedAndActiveState.value

        // Restore the saved playback position
        if (playbackPositionState.longValue > 0L) {
            // Applied after prepare so the new media resumes where the last session stopped.
            player.seekTo(playbackPositionState.longValue)
        }

        onDispose {
            // Positions from a player whose duration is not yet positive are skipped, so they
            // cannot overwrite a valid saved value.
            if (player.duration > 0) {
                playbackPositionState.longValue = player.currentPosition
            }
            // The position has to be read before release, because the player is no longer usable
            // afterwards.
            player.release()
        }
    }

    AndroidView(
        factory = { _ -> exoPlayerView },
        modifier = modifier
            .fillMaxSize()
            .testTag("ExoPlayerView"),
        update = {
            player.setAudioAttributes(audioAttributes, false)
            val volume = if (!isMuted && isActive) 1f else 0f
            player.volume = volume

            if (lifecycleState == Lifecycle.State.RESUMED && isActive) {
                // Makes the viewed callback fire at most once per card id, even though update runs
                // on every recomposition.
                if (!hasMarkedAsViewed.value) {
                    viewedState.value.invoke()
                    hasMarkedAsViewed.value = true
                }

                player.play()
            } else {
                // Any state other than resumed and active pauses the player but keeps it prepared.
                player.pause()
            }
        }
    )
}
