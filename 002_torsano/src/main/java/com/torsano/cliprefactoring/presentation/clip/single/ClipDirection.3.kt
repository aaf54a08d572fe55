/*
 * Renders one clip as a full-screen black Box that hands ClipLayout a set of composable slots:
 * body, actions, details, an optional primary action, progress and an optional bottom banner.
 * Dialogs and subtitles are drawn on top of it. The clip theme comes from merging the settings
 * theme with the stub clip theme, and it is recomputed only when those inputs change. One
 * remembered playbackState holder is shared by the body and progress slots and by the ad-state
 * callback given to ClipLayout. Most callbacks pass straight through to the slot composables; the
 * screen itself only derives visibility flags and spacing from clipState.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import com.getstoryteller.media3.exoplayer.ExoPlayer
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.components.FollowableCategoryLimitDialog
import com.torsano.cliprefactoring.presentation.clip.components.resolveProgressBarPosition
import com.torsano.data.settings.theme.ModalAnchor
import com.torsano.data.settings.theme.mergeClips
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.ads.StorytellerAdIconOverlay
import com.torsano.ui.common.clip.ClipLayout
import com.torsano.ui.common.clip.EmbeddedClipLayoutSpacing
import com.torsano.ui.common.orFalse
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.customviews.StorytellerSubtitleViewCompose
import com.torsano.ui.pager.clips.categorydetails.UnfollowDialog
import com.torsano.ui.player.PlayerController

/**
 * Almost every parameter has a no-op or neutral default, so callers pass only the handlers they
 * need; clipState, clipKey, isActive, player and isPauseToastVisible are required.
 */
@Composable
fun ClipScreen(
    clipState: ClipState,
    clipKey: ClipKey,
    isActive: Boolean,
    isScrubbing: Boolean = false,
    player: PlayerController,
    currentPosition: Long = 0L,
    bottomBannerState: BottomBannerAdState? = null,
    showBottomBanner: Boolean = false,
    embeddedClipsState: StorytellerEmbeddedClipsState? = null,
    modalAnchor: ModalAnchor = ModalAnchor.VIDEO,
    isPauseToastVisible: Boolean,
    onShowPauseToast: (String) -> Unit = {},
    onLikeClicked: () -> Unit = {},
    onShareClicked: () -> Unit = {},
    onFollowClicked: () -> Unit = {},
    onCategoryClicked: () -> Unit = {},
    onDismissRequested: () -> Unit = {},
    onFollowableLimitDismissed: () -> Unit = {},
    onMuteToggled: (Boolean) -> Unit = {},
    onBackClicked: () -> Unit = {},
    onSwipeNext: () -> Unit = {},
    onSeek: (targetPosition: Long, duration: Long) -> Unit = { _, _ -> },
    onPlay: () -> Unit = {},
    onActionClicked: (Int, Action) -> Unit = { _, _ -> },
    onFollowableLimitAction: (Action) -> Unit = {},
    onPlayerStarted: (ClipModel, ExoPlayer) -> Unit = { _, _ -> },
    onCloseClicked: () -> Unit = {},
    onPlayerReady: () -> Unit = {},
    onPlaybackEnded: () -> Unit = {},
    onProgress: (progressFraction: Long, progressTimeSec: Long, mediaSourceId: String) -> Unit = { _, _, _ -> },
    onRetry: () -> Unit = {},
    onBoundsChanged: (Rect) -> Unit = {},
    onMenuClicked: () -> Unit = {},
    onAdIconSelected: (StorytellerAdIconOverlay) -> Unit = {},
    onAdIconClicked: (StorytellerAdIconOverlay) -> Unit = {},
    isBuffering: Boolean = false,
    isAdPlaying: Boolean = false,
    videoFrameBitmap: Bitmap? = null,
    onVideoFrameBitmap: (Bitmap, Long) -> Unit = { _, _ -> },
    onSeekEnd: () -> Unit = {},
) {
    // True when rendering inside an IDE preview or inspection tool; it is forwarded to the body
    // content.
    val isPreview = LocalInspectionMode.current
    // With no remember keys, the same holder survives every recomposition of this call site, so
    // the body, the progress slot and the ClipLayout callback all read and write one instance.
    val playbackState = remember { mutableStateOf(ClipPlaybackState()) }

    // Declared as var because it is forced to false further down whenever a bottom banner is
    // requested.
    var muteButtonEnabled = !(clipState.settingsTheme?.behavior?.player?.showMuteToggle).orFalse()
    val themeConfig = clipState.settingsTheme
    val stubTheme = clipState.theme.player.clips
    val isDark = clipState.theme.isDark
    // Keyed on the three values the merge reads, so mergeClips runs again only when the settings
    // theme, the stub clip theme or the dark flag changes.
    val clipTheme = remember(themeConfig, stubTheme, isDark) {
        mergeClips(clipState.settingsTheme, clipState.theme.player.clips, clipState.theme.isDark)
    }
    val spacing = clipTheme.spacing

    val embeddedPresent = embeddedClipsState != null
    // Live clips and ad clips never get the swipe affordance.
    val shouldShowSwipeAffordance = !clipState.clip.isAd && !clipState.clip.isLive
    val clipHasTitle = clipState.clip.title.isNotEmpty()
    // An empty categoryDestinations list makes the clip non-navigable even when supportsNavigation
    // is true.
    val navigatable = clipState.clip.supportsNavigation && !clipState.clip.isAd &&
        clipState.clip.categoryDestinations.isNotEmpty()
    // A null settings theme compares unequal to true, so the eyebrow needs both the theme flag and
    // a non-null eyebrow on the clip.
    val eyebrow = clipState.settingsTheme?.isEyebrowEnabled() == true && clipState.clip.eyebrow != null
    // Any single source is enough; for example, an untitled, non-navigable clip with one secondary
    // action still shows content.
    val shouldShowContent = clipHasTitle || navigatable || eyebrow || clipState.clip.secondaryActions.isNotEmpty()
    // Embedded spacing is built only when embedded state exists; otherwise ClipLayout receives
    // null. The optional spacings stay null when the theme leaves them unset, and the second
    // spacing is fixed at 8dp.
    val embeddedLayoutSpacing = if (embeddedPresent) {
        remember(shouldShowContent, shouldShowSwipeAffordance, spacing) {
            EmbeddedClipLayoutSpacing(
                shouldShowContent,
                shouldShowSwipeAffordance,
                spacing.contentInsetBottom.dp,
                8.dp,
                spacing.metadataToProgressBarSpacing?.dp,
                spacing.progressBarToActionSpacing?.dp,
            )
        }
    } else {
        null
    }

    // Recomputed only when either theme object changes.
    val progressPosition = remember(clipState.theme, clipState.settingsTheme) {
        resolveProgressBarPosition(clipState.theme, clipState.settingsTheme)
    }
    // The overlay needs a screen-anchored modal, a non-embedded host and a non-ad clip; here it
    // only decides whether the anchor test tag is applied.
    val showOverlay = modalAnchor == ModalAnchor.SCREEN && embeddedClipsState == null && !clipState.clip.isAd

    // testTagsAsResourceId exposes the test tags as resource ids to UI automation, and the tag
    // tells ad clips apart from content clips.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .semantics { testTagsAsResourceId = true }
            .testTag(if (clipState.clip.isAd) "storyteller_clip_ad_visible" else "storyteller_clip_content_visible")
    ) {
        val anchorModifier = if (showOverlay) {
            Modifier
                .semantics { testTagsAsResourceId = true }
                .testTag("storyteller_clip_screen_anchor_enabled")
        } else {
            Modifier
        }
        // Ad clips never get the banner slot, even when showBottomBanner is true.
        val bottomBanner: (@Composable () -> Unit)? = if (showBottomBanner && !clipState.clip.isAd) {
            { AdBottomBanner(bottomBannerState) }
        } else {
            null
        }
        val isAd = clipState.clip.isAd
        // This checks only showBottomBanner, so the mute button is disabled even for ad clips
        // where no banner slot was built.
        if (showBottomBanner) {
            muteButtonEnabled = false
        }
        // The ad overlay sits 48dp above the title-to-action spacing; for example, a spacing of 16
        // gives a 64dp inset.
        val adOverlayBottomInset = spacing.titleToActionSpacing.dp + 48.dp
        // Read from the shared holder on every composition; ClipLayout writes new values back into
        // the same holder through the updateAdState callback below.
        val hideControlsAfterPauseToast = readAdState(playbackState).hideControlsAfterPauseToast
        // Without a primary action, ClipLayout gets a null slot instead of an empty composable.
        val primaryActionContent: (@Composable () -> Unit)? = if (clipState.clip.primaryAction == null) {
            null
        } else {
            { ClipPrimaryAction(clipState, onPlay) }
        }
        // All arguments are positional, so their order must match the parameter order of
        // ClipBodyContent exactly.
        val bodyContent: @Composable () -> Unit = {
            ClipBodyContent(
                isPreview,
                clipState,
                embeddedClipsState,
                isActive,
                isScrubbing,
                player,
                isPauseToastVisible,
                onLikeClicked,
                onSeek,
                onPlayerStarted,
                onCloseClicked,
                onPlayerReady,
                onPlaybackEnded,
                currentPosition,
                isAdPlaying,
                videoFrameBitmap,
                onVideoFrameBitmap,
                onSeekEnd,
                onRetry,
                onAdIconSelected,
                onAdIconClicked,
                clipTheme,
                playbackState,
            )
        }
        // Positional arguments again; swapping two lambdas of the same type would still compile
        // but would wire the wrong handlers.
        val actionsContent: @Composable () -> Unit = {
            ClipActionsContent(
                spacing,
                clipState,
                onShareClicked,
                onFollowClicked,
                onDismissRequested,
                onMuteToggled,
                onBackClicked,
                isBuffering,
                onMenuClicked,
                onSwipeNext,
            )
        }
        val detailsContent: @Composable () -> Unit = {
            ClipDetailsContent(
                spacing,
                clipState,
                onActionClicked,
                embeddedPresent,
                clipHasTitle,
                clipTheme,
                onShowPauseToast,
                navigatable,
                clipKey,
            )
        }
        // Receives the same playbackState instance as the body content, so progress and playback
        // share state.
        val progressContent: @Composable () -> Unit = {
            ClipProgressContent(
                clipState,
                onProgress,
                onBoundsChanged,
                playbackState,
            )
        }
        // The slots, flags and spacing are passed positionally; the inline lambda passes each
        // ad-state value from ClipLayout to updateAdState on the shared holder.
        ClipLayout(
            bodyContent,
            actionsContent,
            detailsContent,
            primaryActionContent,
            progressContent,
            bottomBanner,
            { value -> updateAdState(playbackState, value) },
            isAd,
            isBuffering,
            embeddedPresent,
            hideControlsAfterPauseToast,
            progressPosition,
            modalAnchor,
            muteButtonEnabled,
            adOverlayBottomInset,
            embeddedLayoutSpacing,
            anchorModifier,
        )

        // Drawn after ClipLayout so it sits above it in the Box; the category-click and dismiss
        // handlers are reused as the dialog actions.
        if (clipState.isFollowableCategory()) {
            UnfollowDialog(onCategoryClicked, onDismissRequested)
        }

        // Captions appear only when they are both enabled and available for the clip.
        if (logicalAnd(clipState.captionsState.isEnabled, clipState.captionsState.isAvailable)) {
            val subtitleText = clipState.subtitleText
            val captionsBehavior = clipState.settingsTheme?.behavior?.player?.captions
            StorytellerSubtitleViewCompose(
                Modifier
                    .statusBarsPadding()
                    .padding(
                        start = 16.dp,
                        top = 64.dp + if (embeddedClipsState != null) embeddedClipsState.topInset.dp else 0.dp,
                        end = 16.dp,
                    )
                    .align(Alignment.TopStart),
                subtitleText,
                captionsBehavior,
            )
        }
        // The limit is looked up by the followable category's type and handed to the limit dialog
        // together with its dismiss and action handlers.
        if (clipState.canFollowCategory()) {
            val limitTracker = clipState.followableCategoriesLimits
            val categoryType = clipState.clip.followableCategory?.type
            val followableLimit = limitTracker.getCategoryLimit(categoryType)!!
            FollowableCategoryLimitDialog(followableLimit, onFollowableLimitDismissed, onFollowableLimitAction)
        }
    }
}
