/*
 * Captures every argument of one clipScreen call, along with its four change-flag words, so the
 * call can be run again later as a plain (Composer, Int) function given a fresh Composer, the
 * shape Compose expects for restarting a composable. invoke forwards each stored value unchanged,
 * so a replay draws the screen with the state, player and ad values fixed when the object was
 * built, while the callbacks still reach the handlers supplied then. The field list has to stay in
 * step with clipScreen's parameters.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.data.settings.theme.ClipPlaybackMode
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.player.ClipPlayerState

/**
 * invoke passes each field by name to the clipScreen parameter of the same name, so any change to
 * clipScreen's parameter names or types must be mirrored here. onSubtitle has the (Bitmap?, Long)
 * shape of BitmapUpdater, so such an instance fits it. changed through changed3 hold the flag
 * words recorded for the original call, in the order of clipScreen's own changed parameters.
 */
internal class AdBannerComposable(
    private val state: ClipState,
    private val clipKey: ClipKey,
    private val bitmapRef: Boolean,
    private val clipExitProgress: Boolean,
    private val playerState: ClipPlayerState,
    private val timeMs: Long,
    private val frozenBitmap: BottomBannerAdState,
    private val seekInProgress: Boolean,
    private val embeddedClipsState: StorytellerEmbeddedClipsState,
    private val clipPlaybackMode: ClipPlaybackMode,
    private val ZoomStates: Boolean,
    private val onPageChanged: (index: Int) -> Unit,
    private val onIsLongScreenChanged: () -> Unit,
    private val onPeekEnded: () -> Unit,
    private val onArchive: () -> Unit,
    private val onTabChange: () -> Unit,
    private val onZoomChange: () -> Unit,
    private val onCaptionClickable: () -> Unit,
    private val onSearch: (String) -> Unit,
    private val onDetach: () -> Unit,
    private val onClose: () -> Unit,
    private val onShare: (title: String, clipId: String) -> Unit,
    private val onView: () -> Unit,
    private val onClick: (headline: String, clipId: String) -> Unit,
    private val onFollow: (categoryId: String) -> Unit,
    private val onDismiss: (clipId: String, categoryId: String) -> Unit,
    private val onFocus: () -> Unit,
    private val onMenu: () -> Unit,
    private val onEyebrow: () -> Unit,
    private val onHighlighted: (message: String, title: String, positive: String) -> Unit,
    private val onHighlightedDismiss: () -> Unit,
    private val onFollowableAction: (categoryId: String) -> Unit,
    private val onFollowable: () -> Unit,
    private val onFollowableLimit: (message: String) -> Unit,
    private val onFollowableClose: (message: String) -> Unit,
    private val ZoomStates2: Boolean,
    private val bitmapRef2: Boolean,
    private val frozenBitmap2: Bitmap?,
    private val onSubtitle: (bitmap: Bitmap?, timeMs: Long) -> Unit,
    private val onSubtitleList: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
    private val changed3: Int,
) : (Composer, Int) -> Unit {
    // The Int parameter shares the name changed with a field, so inside the body a bare changed
    // means this parameter, which is why the stored word is reached as this.changed.
    override fun invoke(composer: Composer, changed: Int) {
        // Because forwarding is by name, field order does not matter. The first flags word is ORed
        // with 1, setting the lowest bit that Compose reads as a force flag, so the replayed body
        // runs instead of being skipped; for example, a stored 4 becomes 5. All four words pass
        // through updateChangedFlags before use.
        clipScreen(
            state = state,
            clipKey = clipKey,
            bitmapRef = bitmapRef,
            clipExitProgress = clipExitProgress,
            playerState = playerState,
            timeMs = timeMs,
            frozenBitmap = frozenBitmap,
            seekInProgress = seekInProgress,
            embeddedClipsState = embeddedClipsState,
            clipPlaybackMode = clipPlaybackMode,
            ZoomStates = ZoomStates,
            onPageChanged = onPageChanged,
            onIsLongScreenChanged = onIsLongScreenChanged,
            onPeekEnded = onPeekEnded,
            onArchive = onArchive,
            onTabChange = onTabChange,
            onZoomChange = onZoomChange,
            onCaptionClickable = onCaptionClickable,
            onSearch = onSearch,
            onDetach = onDetach,
            onClose = onClose,
            onShare = onShare,
            onView = onView,
            onClick = onClick,
            onFollow = onFollow,
            onDismiss = onDismiss,
            onFocus = onFocus,
            onMenu = onMenu,
            onEyebrow = onEyebrow,
            onHighlighted = onHighlighted,
            onHighlightedDismiss = onHighlightedDismiss,
            onFollowableAction = onFollowableAction,
            onFollowable = onFollowable,
            onFollowableLimit = onFollowableLimit,
            onFollowableClose = onFollowableClose,
            ZoomStates2 = ZoomStates2,
            bitmapRef2 = bitmapRef2,
            frozenBitmap2 = frozenBitmap2,
            onSubtitle = onSubtitle,
            onSubtitleList = onSubtitleList,
            composer = composer,
            changed = RecomposeScopeImplKt.updateChangedFlags(this.changed or 1),
            changed1 = RecomposeScopeImplKt.updateChangedFlags(changed1),
            changed2 = RecomposeScopeImplKt.updateChangedFlags(changed2),
            changed3 = RecomposeScopeImplKt.updateChangedFlags(changed3),
        )
    }
}
