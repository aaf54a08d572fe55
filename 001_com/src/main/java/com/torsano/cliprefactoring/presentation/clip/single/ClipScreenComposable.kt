/*
 * Captures every argument of one clipDirection call, along with its three change-flag words, so
 * the call can be run again as a (Composer, Int) function given a fresh Composer. invoke forwards
 * each stored value to the parameter of the same name, so a replay sees the values fixed at
 * construction, and callbacks still reach the handlers supplied then. Fields must follow
 * clipDirection's parameter names and types, and since the arguments are named, a mismatch fails
 * to compile rather than passing values to the wrong slot.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import com.torsano.cliprefactoring.domain.model.ads.BottomBannerAdState
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.list.ClipCategoryClickHandler
import com.torsano.cliprefactoring.presentation.clip.list.ClipViewedHandler
import com.torsano.cliprefactoring.presentation.clip.tabs.ClipTabsLaunchAction
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.data.settings.theme.ClipPlaybackMode
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import com.torsano.ui.search.SearchInput

/**
 * Field types follow clipDirection as they stand: some on-prefixed fields hold a handler object,
 * an Int or a Boolean rather than a function, and each is passed through untouched. changed,
 * changed1 and changed2 are the flag words recorded for the original call, in the order of
 * clipDirection's own changed parameters.
 */
internal class ClipScreenComposable(
    private val clip: ClipModel,
    private val clipKey: ClipKey,
    private val currentPageIndex: Boolean,
    private val clipExitProgress: Boolean,
    private val theme: UiTheme.Theme,
    private val settingsTheme: SettingsTheme?,
    private val clipPlaybackMode: ClipPlaybackMode,
    private val embeddedClipsState: StorytellerEmbeddedClipsState,
    private val forYouFollowStatus: FollowableCategoriesLimitsHolder,
    private val bottomBannerAdState: BottomBannerAdState,
    private val bottomBannerAdContexToggles: Map<String, Boolean>,
    private val onCategoryClick: ClipCategoryClickHandler,
    private val onClipViewed: ClipViewedHandler,
    private val onNavigate: ClipTabsLaunchAction,
    private val onClick: (groupId: String) -> Unit,
    private val onZoom: (contenSourcetId: String, clipId: String) -> Unit,
    private val onTap: (groupId: String) -> Unit,
    private val onAction: SearchInput,
    private val onDismiss: Int,
    private val onShareClick: Boolean,
    private val onBack: () -> Unit,
    private val onMuteToggle: (newMuted: Boolean) -> Unit,
    private val onCtaClick: (index: ThemeSetting) -> Unit,
    private val onToggle: (itemId: String, directlyToggled: Boolean) -> Unit,
    private val onTabChang: (contenSourcetId: String, clipId: String) -> Unit,
    private val onPageChang: (clipExitProgress: Boolean) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : (Composer, Int) -> Unit {
    // The incoming Int is named changed and shadows the field, so the body reaches the stored word
    // through this.changed; changed1 and changed2 are also written with this., though no parameter
    // hides them.
    override fun invoke(composer: Composer, changed: Int) {
        // The first flags word is ORed with 1, setting the lowest bit that Compose reads as force,
        // so clipDirection runs its body instead of skipping it; for example, a stored 4 becomes
        // 5. All three words pass through updateChangedFlags before use.
        clipDirection(
            clip = clip,
            clipKey = clipKey,
            currentPageIndex = currentPageIndex,
            clipExitProgress = clipExitProgress,
            theme = theme,
            settingsTheme = settingsTheme,
            clipPlaybackMode = clipPlaybackMode,
            embeddedClipsState = embeddedClipsState,
            forYouFollowStatus = forYouFollowStatus,
            bottomBannerAdState = bottomBannerAdState,
            bottomBannerAdContexToggles = bottomBannerAdContexToggles,
            onCategoryClick = onCategoryClick,
            onClipViewed = onClipViewed,
            onNavigate = onNavigate,
            onClick = onClick,
            onZoom = onZoom,
            onTap = onTap,
            onAction = onAction,
            onDismiss = onDismiss,
            onShareClick = onShareClick,
            onBack = onBack,
            onMuteToggle = onMuteToggle,
            onCtaClick = onCtaClick,
            onToggle = onToggle,
            onTabChang = onTabChang,
            onPageChang = onPageChang,
            composer = composer,
            changed = RecomposeScopeImplKt.updateChangedFlags(this.changed or 1),
            changed1 = RecomposeScopeImplKt.updateChangedFlags(this.changed1),
            changed2 = RecomposeScopeImplKt.updateChangedFlags(this.changed2),
        )
    }
}
