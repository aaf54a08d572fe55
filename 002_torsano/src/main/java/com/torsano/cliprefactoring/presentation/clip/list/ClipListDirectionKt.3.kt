/*
 * Supplies top-level functions that the clip list passes as callbacks or calls for small steps:
 * most take arguments and return Unit without any effect, while a few forward a pull-to-refresh
 * reason, write an Int into a Compose MutableState, or attach pull-refresh gesture handling to a
 * Modifier. The id lookup gives index 0 a fixed string key and reads feed.clips[index].id
 * otherwise, so every other index must lie within clips.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason

// Small helpers for the clip list: action and text callbacks, no-op handlers,
// pull-to-refresh triggers, state updates and clip id lookup.
internal fun clipIdAt(feed: ClipFeedModel, index: Int): Any = if (index == 0) "first_position" else feed.clips[index].id

internal fun ignoreIndex(index: Int) = Unit

internal fun ignoreIndexedAction(index: Int, action: Action) = Unit

internal fun ignoreStringAndCount(text: String, count: Int?) = Unit

internal fun onActionAcknowledged(action: Action) = Unit

internal fun noOpFirst() = Unit

internal fun noOpSecond() = Unit

internal fun ignoreRect(rect: Rect?) = Unit

internal fun onDefaultAction() = Unit

internal fun onTextChanged(text: String) = Unit

internal fun onActionConsumed(action: Action) = Unit

internal fun ignoreRange(start: Long, end: Long) = Unit

internal fun onClipClicked3(clip: ClipModel) = Unit

internal fun onClipAction2(clip: ClipModel, playback: PlaybackState) = Unit

internal fun onDismissed() = Unit

internal fun triggerPullToRefresh(
    skip: Boolean,
    onPullToRefresh: (OpenedReason) -> Unit,
) {
    // The reason passed is always PULL_TO_REFRESH, and when skip is true the callback is not
    // invoked at all.
    if (!skip) onPullToRefresh(OpenedReason.PULL_TO_REFRESH)
}

/**
 * Writing the MutableState lets Compose recompose anything that reads state.
 */
internal fun updateStateValue(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun passThroughIndex(index: Int): Int = index

internal fun invokeIfTrue(condition: Boolean, action: () -> Unit) {
    if (condition) action()
}

internal fun applyPullRefresh(state: PullRefreshState, modifier: Modifier): Modifier = modifier.pullRefresh(state)
