/*
 * Renders one clip page as a callable composable object: a red placeholder box when requested,
 * otherwise the clip item with all its inputs and callbacks wired through, and in both cases a
 * bottom gradient on top. Three of the item's callbacks are wrapped by the top-level helpers,
 * which first write a copied ClipPlaybackState into the shared MutableState and then, for progress
 * and player readiness, forward to the caller's callback. Because the gradient height reads that
 * same state, a change to isLongScreen recomposes the overlay.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.gradientBackground
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.player.PlayerController

/**
 * Composable content for a single clip page.
 *
 * Shows either a red placeholder box or the clip (via [ClipItem]),
 * with a bottom gradient overlay whose height depends on [uiState].
 */
internal class ClipScreenContent(
    private val showPlaceholder: Boolean,
    private val clipUiState: ClipState,
    private val embeddedClipsState: StorytellerEmbeddedClipsState?,
    private val isActive: Boolean,
    private val isCurrentPage: Boolean,
    private val playerController: PlayerController,
    private val isAdPaused: Boolean,
    private val onClipViewed: () -> Unit,
    private val onProgressChanged: (Long, Long) -> Unit,
    private val onPlayerStarted: (clip: ClipModel, exoPlayer: ExoPlayer) -> Unit,
    private val onPlaybackEnded: () -> Unit,
    private val onPaused: () -> Unit,
    private val onResumed: () -> Unit,
    private val seekPosition: Long,
    private val recreatesOnConfigChange: Boolean,
    private val thumbnail: Bitmap?,
    private val onFrameCaptured: (Bitmap?, Long) -> Unit,
    private val clearVideoFrameBitmap: () -> Unit,
    private val clearAdPaused: () -> Unit,
    private val onOverlayTap: (StorytellerAdIconOverlay) -> Unit,
    private val onAdIconClick: (StorytellerAdIconOverlay) -> Unit,
    private val theme: UiTheme.Theme.PlayerTheme.ClipsTheme,
    private val uiState: MutableState<ClipPlaybackState>,
) : @Composable () -> Unit {

    /**
     * Builds a full-size Box whose children stack in order: the placeholder or the clip first,
     * then the gradient, so the gradient always draws over the content.
     */
    @Composable
    fun renderClipScreen() {
        Box(modifier = Modifier.fillMaxSize()) {
            if (showPlaceholder) {
                Box(modifier = Modifier.fillMaxSize().background(Color.Red))
            } else {
                val clip = clipUiState.clip
                val primaryColor = Color(clipUiState.theme.colors.primary)
                // An embedded launch is inferred only from whether an embedded clips state was
                // supplied.
                val isEmbeddedLaunch = embeddedClipsState != null
                // The clip state's own mute flag goes in as isClipMuted.
                val isClipMuted = clipUiState.isMuted

                // Icon overlay only for ads that are not native ads
                val vastIconOverlay = if (clip.isAd && !clip.isNativeAd) {
                    // The safe call yields null when an ad has no standard metadata, so the
                    // overlay is simply absent rather than failing.
                    clip.standardAdMetaData?.vastIconOverlay
                } else {
                    null
                }

                // Only onProgressChanged, onPlayerStarted and onVisibilityChanged are wrapped so
                // they update uiState first; every other callback is passed through unchanged.
                ClipItem(
                    clip = clip,
                    isVisible = isActive,
                    isFocused = isCurrentPage,
                    exoPlayerService = playerController,
                    autoPlay = isAdPaused,
                    primaryColorValue = primaryColor.value.toLong(),
                    isPaused = isClipMuted,
                    onClipViewed = onClipViewed,
                    onPlayerPositionChanged = { progress, duration ->
                        onSeekUpdate(onProgressChanged, uiState, progress, duration)
                    },
                    onPlayerStarted = { clipModel, player ->
                        onClipPlayerReady(onPlayerStarted, uiState, clipModel, player)
                    },
                    modifier = Modifier.fillMaxSize(),
                    onPlaybackEnded = onPlaybackEnded,
                    onPaused = onPaused,
                    onResumed = onResumed,
                    showPoster = isEmbeddedLaunch,
                    startPositionMs = seekPosition,
                    recreatesOnConfigChange = recreatesOnConfigChange,
                    videoFrameBitmap = thumbnail,
                    onFrameCaptured = onFrameCaptured,
                    clearVideoFrameBitmap = clearVideoFrameBitmap,
                    clearAdPaused = clearAdPaused,
                    onPausedChanged = { isPaused -> setPaused(uiState, isPaused) },
                    overlay = vastIconOverlay,
                    onOverlayClickEvent = onOverlayTap,
                    onOverlayHideEvent = onAdIconClick,
                )
            }

            // Bottom gradient overlay, shorter for long screens.
            val gradientHeight = if (uiState.value.isLongScreen) 120.dp else 200.dp

            // Drawn whether or not the placeholder is shown; with isLongScreen true the strip is
            // 120dp tall, otherwise 200dp, anchored to the bottom center.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(gradientHeight)
                    .align(Alignment.BottomCenter)
                    .gradientBackground(theme.bottomGradient)
            )
        }
    }

    /**
     * Delegating here lets the instance be invoked directly wherever a composable lambda is
     * expected.
     */
    @Composable
    override fun invoke() {
        renderClipScreen()
    }
}

/**
 * Records playback position and duration in the shared state, then forwards both unchanged; for
 * example, progress 5000 and duration 30000 leave the state at 5000 of 30000, and the caller
 * receives the same pair.
 */
internal fun onSeekUpdate(
    onProgressChanged: (Long, Long) -> Unit,
    uiState: MutableState<ClipPlaybackState>,
    progress: Long,
    duration: Long,
) {
    // copy keeps every other field; assigning a new value, rather than mutating fields, is what
    // notifies Compose readers of the state.
    uiState.value = uiState.value.copy(currentPositionMs = progress, totalDurationMs = duration)
    onProgressChanged(progress, duration)
}

/**
 * Stores the ready player in the shared state so later readers can reach the current ExoPlayer,
 * then notifies the caller.
 */
internal fun onClipPlayerReady(
    onPlayerReady: (clip: ClipModel, exoPlayer: ExoPlayer) -> Unit,
    uiState: MutableState<ClipPlaybackState>,
    clipModel: ClipModel,
    player: ExoPlayer,
) {
    uiState.value = uiState.value.copy(currentExoPlayer = player)
    onPlayerReady(clipModel, player)
}

/**
 * Records the paused flag the clip item reports (it passes !playing); unlike the other helpers, it
 * forwards nothing.
 */
internal fun setPaused(
    uiState: MutableState<ClipPlaybackState>,
    isPaused: Boolean,
) {
    uiState.value = uiState.value.copy(isPaused = isPaused)
}
