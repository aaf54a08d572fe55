package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.StorytellerError
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.ui.pager.BottomSheetState
import com.torsano.ui.pager.CountdownBarState

/**
 * Immutable snapshot of the state read by the tab components.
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
    val isPrimaryButtonClicked: Boolean,
    val settingsTheme: SettingsTheme?,
    val isMuted: Boolean,
    val followCategoryStatusModel: FollowCategoryStatusModel,
    val currentTabType: ClipKey.Type,
    val isSearchEnabled: Boolean,
    val nonSkippableAdsProgress: CountdownBarState,
    val isClipFullyVisible: Boolean,
    val fullyVisibleClipId: String?,
    val currentPlaybackState: PlaybackState?,
    val playbackStateClipId: String?,
)
