/*
 * Builds the handler that runs when the visible clip changes. A new clip resets playback, then the
 * clip is stored in view-model state, playback is refreshed, listeners are notified and the swipe
 * reaction is chosen. The id comparison must run before the update, because it reads the old
 * current clip.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.State
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.ui.util.followablelayout.FollowableState
import com.torsano.ui.util.followablelayout.SwipeReactionType
import kotlinx.coroutines.flow.update

internal fun OnCurrentClipChanged(
    viewModel: ClipFeedViewModel,
    onClipIdChanged: (String) -> Unit,
    swipeState: FollowableState,
    onFeedLoaded: (clip: ClipModel, total: Int) -> Unit,
    feedState: State<ClipTabsState>
): (ClipModel?) -> Unit =
    { clip ->
        // reset playback when the current clip changes
        if (clip?.id != viewModel.state.value.currentClip?.id) {
            // This runs only when the id changes, so re-selecting the same clip, or null after
            // null, keeps playback.
            viewModel.resetPlayback()
            viewModel.clipFullyVisible = false
        }

        viewModel.state.update { it.copy(currentClip = clip) }

        viewModel.refreshPlaybackState()
        // notify only after the current clip is updated
        onClipIdChanged(clip?.id.orEmpty())
        clip?.let {
            // The total falls back to 0 when no feed is loaded.
            onFeedLoaded(clip, feedState.value.clipFeedModel?.total ?: 0)
        }

        swipeState.swipeType = if (clip?.followableEntryMode == FollowableEntryMode.TriggerAction) {
            SwipeReactionType.TriggerAction
        } else {
            SwipeReactionType.OpenScreen
        }
    }
