/*
 * Emits the visual layers of one clip in a fixed order: the player frame with its video view, then
 * the thumbnail or the playcard, the refresh button, the live-stream notice, the play button and
 * the loading indicator. It keeps no state of its own. Every layer reads the State and
 * MutableState values passed in, so a change to any of them recomposes it. The playcard's refresh
 * restarts the job only for image ads, while the refresh button always restarts it and then starts
 * playback through playerHost. The loading indicator appears whenever progressVisibleState is
 * true.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale

import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.ClipLiveStreamNotAvailable
import com.torsano.cliprefactoring.presentation.clip.components.ClipLoadingState
import com.torsano.cliprefactoring.presentation.clip.components.ClipPlayButton
import com.torsano.cliprefactoring.presentation.clip.components.ClipRefreshButton
import com.torsano.cliprefactoring.presentation.clip.components.PlaycardComponent
import com.torsano.cliprefactoring.presentation.clip.utils.PauseReason
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.remote.dtos.PageType
import com.torsano.ui.common.thenIf
import com.torsano.ui.player.ClipPlayerState

import kotlinx.coroutines.CoroutineScope

/**
 * Clip content
 */
@Composable
internal fun ClipItemContent(
    // Basic Parameters (8)
    clip: ClipModel,
    adIconOverlay: StorytellerAdIconOverlay?,
    onTap: (ClipModel) -> Unit,
    onAdClick: (ClipModel) -> Unit,
    showImage: Boolean,
    thumbnail: Bitmap?,
    muted: Boolean,
    duration: Long,
    // State Parameters (10)
    progressState: MutableLongState,
    playerView: PlayerView?,
    ready: Boolean,
    player: ExoPlayer,
    playbackState: State<PlaybackState>,
    pauseReasonState: State<PauseReason>,
    loadingState: MutableState<Boolean>,
    overlayVisibleState: MutableState<Boolean>,
    progressVisibleState: MutableState<Boolean>,
    scope: CoroutineScope,
    // Action Parameters (3)
    playEnabledState: MutableState<Boolean>,
    playerHost: ClipPlayerState,
    adOverlayState: MutableState<Boolean>,
) {
    // Width and height come from the standard ad metadata and are both null when the clip has
    // none; reading progressState.longValue here makes this composable recompose whenever progress
    // changes.
    clipPlayerFrame(
        width = clip.standardAdMetaData?.width,
        height = clip.standardAdMetaData?.height,
        overlay = adIconOverlay,
        progress = progressState.longValue,
        onOpen = onTap,
        onLink = onAdClick,
    ) {
        ClipPlayerViewContent(
            hideVideo = muted,
            playerView = playerView,
            autoPlay = ready,
            player = player,
            lifecycleState = playbackState,
            pauseReason = pauseReasonState,
        )
    }
    // --- UI overlays ---
    // Thumbnail
    thumbnail
        ?.takeIf { showImage && !loadingState.value }
        ?.let {
            // The thumbnail and the playcard are mutually exclusive. When not loading, the
            // thumbnail shows if showImage is true and a bitmap exists; otherwise the playcard
            // shows. For example, showImage true with a null thumbnail shows the playcard. While
            // loading, neither appears.
            Image(
                bitmap = it.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .thenIf(!muted) {
                        // The black fill is added only when the clip is not muted, so a muted
                        // clip's cropped thumbnail has no background behind it.
                        background(Color.Black)
                    },
                contentScale = ContentScale.Crop,
            )
        }
    // Playcard
    PlaycardComponent(
        imageUrl = clip.playcardUrl,
        isVisible = !loadingState.value && (!showImage || thumbnail == null),
        isMuted = muted,
        onHide = ImageAdVisibilityCheck(clip, overlayVisibleState, progressVisibleState),
        onRefresh = ImageAdTriggerAction(clip, scope, overlayVisibleState, progressVisibleState)
    )

    // Refresh Button
    ClipRefreshButton(
        isEnabled = playEnabledState.value,
        onClick = PlayerStartAction(playerHost, player, clip, scope, overlayVisibleState, progressVisibleState)
    )

    // Reading adOverlayState.value here recomposes this notice whenever that flag changes.
    ClipLiveStreamNotAvailable(adOverlayState.value, null)

    val reason = pauseReasonState.value
    // The play button needs both a user-interaction or headphones-unplugged pause reason and a
    // video page; any other reason, or an image page, shows no play button.
    if (reason == PauseReason.USER_INTERACTION || reason == PauseReason.HEADPHONES_UNPLUGGED) {
        // Play button is shown only for video clips
        if (clip.pageType == PageType.VIDEO) ClipPlayButton()
    }

    // Loading
    if (progressVisibleState.value) ClipLoadingState(totalDuration = duration)
}
