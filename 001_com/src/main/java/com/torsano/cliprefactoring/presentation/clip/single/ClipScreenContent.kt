/*
 * Composable pass-through that forwards every one of its arguments, by name and unchanged, to
 * clipItem, and adds no state, effects or logic of its own.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.ui.player.ClipPlayerState

/**
 * None of the 25 parameters has a default, so callers must supply each one, including an explicit
 * Modifier.
 */
@Composable
internal fun ClipScreenContent(
    clip: ClipModel,

    showControls: Boolean,
    showProgress: Boolean,
    playerHost: ClipPlayerState,
    isMuted: Boolean,
    duration: Long,
    showAd: Boolean,

    onReplay: () -> Unit,
    onSeek: (Long, Long) -> Unit,
    onProgress: (Long, Long) -> Unit,
    modifier: Modifier,

    onPlayClick: () -> Unit,
    onPauseClick: () -> Unit,
    onAdClick: () -> Unit,
    isActive: Boolean,
    position: Long,
    hasThumbnail: Boolean,

    thumbnail: Bitmap?,
    onStateChange: (ClipModel, PlaybackState) -> Unit,

    onCloseClick: () -> Unit,
    onDismiss: () -> Unit,
    onLike: (ClipModel) -> Unit,
    adIconOverlay: StorytellerAdIconOverlay?,
    onOverlayClick: (ClipModel) -> Unit,
    onHeadphones: (Boolean) -> Unit,
) {
    // The arguments are passed by name, so the parameter order here need not match clipItem's.
    // Adding or renaming a parameter there means updating both this signature and this call, or
    // the code will not compile.
    clipItem(
        clip = clip,
        showControls = showControls,
        showProgress = showProgress,
        playerHost = playerHost,
        isMuted = isMuted,
        duration = duration,
        showAd = showAd,
        onReplay = onReplay,
        onSeek = onSeek,
        onProgress = onProgress,
        modifier = modifier,
        onPlayClick = onPlayClick,
        onPauseClick = onPauseClick,
        onAdClick = onAdClick,
        isActive = isActive,
        position = position,
        hasThumbnail = hasThumbnail,
        thumbnail = thumbnail,
        onStateChange = onStateChange,
        onCloseClick = onCloseClick,
        onDismiss = onDismiss,
        onLike = onLike,
        adIconOverlay = adIconOverlay,
        onOverlayClick = onOverlayClick,
        onHeadphones = onHeadphones
    )
}
