/*
 * Holds one immutable snapshot of the clip tabs screen. It covers loading and error flags, the
 * loaded feed, current clip, theme, sheet and link modal, mute, follow status, search, ad
 * countdown and playback tracking. Callers change it through copy inside update, so a change to
 * one field keeps the others.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.pager.AdCountdownState
import com.torsano.ui.pager.BottomSheetState

/**
 * On a failed search, isError and error are set together. A successful search resets isError and
 * replaces clipFeedModel but does not touch error.
 */
internal data class ClipTabsState(
    val isLoading: Boolean,
    val isError: Boolean,
    val isFeedEmpty: Boolean,

    val error: StorytellerError?,

    val clipFeedModel: ClipFeedModel?,
    val theme: UiTheme.Theme,
    val currentClip: ClipModel?,
    val bottomSheetState: BottomSheetState,
    val linkModalUrl: String?,

    /** Mark whether the clip's primary button has been clicked previously */
    val isPrimaryButtonClicked: Boolean,

    val settingsTheme: SettingsTheme?,
    val isMuted: Boolean,

    val followCategoryStatusModel: FollowCategoryStatusModel,
    val currentTabType: ClipKey.Type,

    val isSearchEnabled: Boolean,
    val nonSkippableAdsProgress: AdCountdownState,
    val isClipFullyVisible: Boolean,
    val fullyVisibleClipId: String?,
    val currentPlaybackState: PlaybackState?,
    val playbackStateClipId: String?,
)
