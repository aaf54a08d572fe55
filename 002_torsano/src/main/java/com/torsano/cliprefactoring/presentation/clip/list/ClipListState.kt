/*
 * An immutable snapshot of the clips screen. As a data class it provides copy and value equality
 * over its constructor fields. handleOnDataLoadComplete reads isLoading, isRefreshing, isError,
 * listState and clipFeed from it to decide which load callback to emit.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.entities.ClipPagingConfig

/**
 * Snapshot of the UI state for the clips screen. Contains everything required to render
 * loading/error/content states along with settings and reasons for open/close/analytics.
 */
internal data class ClipListState(
    val clipKey: ClipKey,
    val currentClip: ClipModel?,
    val clipFeed: ClipFeedModel?,
    val isLoading: Boolean,
    val isError: Boolean,
    val error: String,
    val isRefreshing: Boolean,
    val refreshStartedFromEmpty: Boolean,
    val canPaginate: Boolean,
    val listState: ClipListLoadState,
    val pagingConfig: ClipPagingConfig?,
    val settingsTheme: SettingsTheme?,
    val theme: UiTheme.Theme,
    val openedReason: OpenedReason,
    val closedReason: ClosedReason,
    val customAttributesEventsSize: Int,
    val isMuted: Boolean,
    val unViewedClipCount: Int
) {
    /**
     * This value is recomputed from clipKey.type on each access. Because it is declared in the
     * class body, it is not part of equals, hashCode or copy.
     */
    val isFollowing: Boolean
        get() = clipKey.type == ClipKey.Type.Following
}
