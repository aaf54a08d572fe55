/*
 * Lays out one clip's overlay as a full-size box holding either a plain background or the clip
 * item, with a bottom gradient drawn over it. Callback objects built here wrap overlayState, so
 * progress, readiness and pause changes from clipItem write back into the shared
 * ClipPlaybackState. That same state then sets the gradient height. Most parameters pass straight
 * through to clipItem.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.common.GradientDrawWithCache
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.player.ClipPlayerState

@Composable
fun ClipOverlayContent2(
    showBackground: Boolean,
    uiState: ClipUiState2,
    clipsState: StorytellerEmbeddedClipsState?,
    showControls: Boolean,
    showCaption: Boolean,
    playerController: ClipPlayerState,
    isFullscreen: Boolean,
    onBack: () -> Unit,
    overlayState: MutableState<ClipPlaybackState>,
    onFollow: (String, Long) -> Unit,
    onAction: (Long, Int) -> Unit,
    onShare: () -> Unit,
    onReport: () -> Unit,
    onMore: () -> Unit,
    initialPosition: Long,
    hasNextClip: Boolean,
    thumbnail: Bitmap?,
    onPlayerError: (Throwable, Boolean) -> Unit,
    onNextClip: () -> Unit,
    onPreviousClip: () -> Unit,
    onPlaybackStateChange: (Int) -> Unit,
    onVisibilityChanged: (Boolean) -> Unit,
    theme: UiTheme.Theme.PlayerTheme.ClipsTheme,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // With showBackground set, clipItem is not composed at all, so no player handlers are
        // created on that pass.
        if (showBackground) {
            Box(modifier = Modifier.fillMaxSize().background(Color.Red))
        } else {
            val clip = uiState.clip
            // Only standard (non-native) ads carry an icon overlay
            val adIcon = if (clip.isAd && !clip.isNativeAd) clip.standardAdMetaData?.iconOverlay else null
            // remember keeps the same handler instances across recompositions and rebuilds one
            // only when overlayState or its callback changes, so clipItem is not handed new
            // objects on every pass.
            val progressHandler = remember(overlayState, onFollow) { ProgressUpdateHandler(onFollow, overlayState) }
            val readyHandler = remember(overlayState, onAction) { PlayerReadyHandler(onAction, overlayState) }
            val flagUpdater = remember(overlayState) { ClipFlagStateUpdater(overlayState) }

            // The arguments are positional, so their order must match clipItem's parameter list.
            // clipsState != null passes only whether an embedded clips state exists.
            clipItem(
                clip,
                showControls,
                showCaption,
                playerController,
                isFullscreen,
                Color(uiState.theme.colors.primary),
                uiState.isMuted,
                onBack,
                progressHandler,
                readyHandler,
                Modifier.fillMaxSize(),
                onShare,
                onReport,
                onMore,
                clipsState != null,
                initialPosition,
                hasNextClip,
                thumbnail,
                onPlayerError,
                onNextClip,
                onPreviousClip,
                flagUpdater,
                adIcon,
                onPlaybackStateChange,
                onVisibilityChanged
            )
        }

        // This box is declared after the content, so Box draws it on top, pinned to the bottom
        // edge with the theme's bottom gradient.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (overlayState.value.isLongScreen) 120.dp else 200.dp)
                .align(Alignment.BottomCenter)
                .drawWithCache(GradientDrawWithCache(theme.bottomGradient))
        )
    }
}
