/*
 * Lays out the overlays for one clip on top of the player frame: the wrapped ClipItemContent, then
 * a poster image, a play card, a refresh button, a live-stream notice, a play button and a loading
 * indicator. All inputs come through the constructor. The MutableState fields are shared with the
 * caller and read during composition, so a change made on either side recomposes Content. The
 * click and refresh lambdas write hideTimer and showLoadingIndicator through the hide-timer helpers,
 * and only for image ads.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipLiveStreamNotAvailable
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.cliprefactoring.presentation.clip.components.ClipPlayButton
import com.torsano.cliprefactoring.presentation.clip.components.ClipPlayCard
import com.torsano.cliprefactoring.presentation.clip.components.ClipRefreshButton
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.remote.dtos.PageType
import com.torsano.ui.common.conditional
import com.torsano.ui.player.PlayerController
import com.torsano.ui.player.PlayerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class ClipItemSurface(
    private val clipModel: ClipModel,
    private val adIconOverlay: StorytellerAdIconOverlay?,
    private val onOverlayEvent: (StorytellerAdIconOverlay) -> Unit,
    private val onPlayerEvent: (StorytellerAdIconOverlay) -> Unit,
    private val showPoster: Boolean,
    private val posterBitmap: Bitmap?,
    private val recreatesOnConfigChange: Boolean,
    private val coroutineScope: CoroutineScope,
    private val playerController: PlayerController,
    private val exoPlayer: ExoPlayer,
    private val primaryColorValue: Long,
    private val positionState: MutableLongState,
    private val playerView: PlayerView,
    private val isVisible: Boolean,
    private val lifecycleState: State<Lifecycle.State>,
    private val pauseReason: MutableState<PauseReason>,
    private val hasPlaybackStarted: MutableState<Boolean>,
    private val hideTimer: MutableState<Job?>,
    private val showLoadingIndicator: MutableState<Boolean>,
    private val showRefreshButton: MutableState<Boolean>,
    private val showLiveStreamUnavailable: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // The ad width and height are null when the clip has no standardAdMetaData. Reading
        // positionState.longValue here subscribes Content to position updates, so the frame is
        // recomposed with the current playback position.
        ClipPlayerFrame(
            width = clipModel.standardAdMetaData?.videoWidth,
            height = clipModel.standardAdMetaData?.videoHeight,
            overlay = adIconOverlay,
            delayMs = positionState.longValue,
            onOverlayClick = onOverlayEvent,
            onOverlayHide = onPlayerEvent,
        ) {
            // A new ClipItemContent is built on every recomposition and is given the same player
            // view, player and pause-reason state that this class holds.
            ClipItemContent(
                playerView = playerView,
                recreatesOnConfigChange = recreatesOnConfigChange,
                playWhenResumed = isVisible,
                lifecycleState = lifecycleState,
                player = exoPlayer,
                pauseReasonState = pauseReason
            ).renderContent()
        }

        // The poster needs all three conditions: it was requested, a bitmap exists, and playback has
        // not started. While hasPlaybackStarted is true the poster stays hidden even if the bitmap is ready.
        if (showPoster && posterBitmap != null && !hasPlaybackStarted.value) {
            Image(
                bitmap = posterBitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .conditional(!recreatesOnConfigChange) {
                        // Otherwise the width is 0.5625 times the height, so a 1600 px tall area
                        // gives a 900 px wide image, and Crop fills it.
                        aspectRatio(0.5625f)
                    },
                contentScale = ContentScale.Crop
            )
        }

        // Before playback starts, this is exactly the opposite of the poster condition, so poster and
        // play card never show together. For example, showPoster true with a null bitmap shows the
        // play card. Once it has started, both stay hidden.
        val showPlayCard =
            !hasPlaybackStarted.value && (!showPoster || posterBitmap == null)
        // A tap has no effect unless the clip is an image ad, because resetAdImageState returns
        // early for every other clip.
        val onAdClick: () -> Unit = {
            resetAdImageState(
                clip = clipModel,
                hideTimer = hideTimer,
                isVisibleState = showLoadingIndicator,
            )
        }
        // A long press restarts the hide timer in coroutineScope instead of cancelling it, with
        // the same image-ad guard.
        val onAdLongClick: () -> Unit = {
            resetAdImageStateScoped(
                clip = clipModel,
                scope = coroutineScope,
                hideTimer = hideTimer,
                isVisibleState = showLoadingIndicator,
            )
        }
        ClipPlayCard(
            placeholderUrl = clipModel.playcardUrl,
            showImage = showPlayCard,
            cropToFill = recreatesOnConfigChange,
            onFinished = onAdClick,
            onLoading = onAdLongClick
        )

        // The hide timer is restarted before the reload. The cast requires the controller to be a
        // PlayerManager and throws ClassCastException otherwise. The media is reloaded from the
        // clip's url with its isLive flag.
        val onRefresh: () -> Unit = {
            restartHideTimer(
                coroutineScope = coroutineScope,
                hideTimer = hideTimer,
                isVisibleState = showLoadingIndicator,
            )
            (playerController as PlayerManager).loadMedia(exoPlayer, clipModel.url, clipModel.isLive)
        }
        ClipRefreshButton(
            enabled = showRefreshButton.value,
            onClick = onRefresh
        )

        ClipLiveStreamNotAvailable(visible = showLiveStreamUnavailable.value)

        // The play button is only shown for videos paused by the user or by unplugged headphones
        when (pauseReason.value) {
            PauseReason.USER_INTERACTION -> {
                if (clipModel.pageType == PageType.VIDEO) {
                    ClipPlayButton()
                }
            }
            PauseReason.HEADPHONES_UNPLUGGED -> {
                if (clipModel.pageType == PageType.VIDEO) {
                    ClipPlayButton()
                }
            }
            else -> {}
        }

        // The indicator's colour is primaryColorValue, the packed colour value fixed at construction, not the live
        // positionState.
        if (showLoadingIndicator.value) {
            ClipLoadingState(Color(primaryColorValue.toULong()))
        }
    }

    /**
     * Returns without changing either state unless the clip is both an ad and an IMAGE page. Only
     * then does it call cancelHideTimer with the two states.
     */
    private fun resetAdImageState(
        clip: ClipModel,
        hideTimer: MutableState<Job?>,
        isVisibleState: MutableState<Boolean>,
    ) {
        if (!clip.isAd || clip.pageType != PageType.IMAGE) {
            return
        }

        cancelHideTimer(hideTimer, isVisibleState)
    }

    /**
     * Uses the same image-ad guard as resetAdImageState, but restarts the timer in the given scope
     * instead of cancelling it.
     */
    private fun resetAdImageStateScoped(
        clip: ClipModel,
        scope: CoroutineScope,
        hideTimer: MutableState<Job?>,
        isVisibleState: MutableState<Boolean>,
    ) {
        if (!clip.isAd || clip.pageType != PageType.IMAGE) {
            return
        }

        restartHideTimer(
            coroutineScope = scope,
            hideTimer = hideTimer,
            isVisibleState = isVisibleState,
        )
    }
}
