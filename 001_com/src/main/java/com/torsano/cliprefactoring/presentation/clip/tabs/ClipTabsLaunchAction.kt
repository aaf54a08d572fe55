/*
 * Builds a no-argument action that, each time it runs, launches a coroutine in the given scope and
 * calls FollowableEntryHandler with the swipe state, tab state, view model and activity.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import androidx.compose.runtime.State
import com.torsano.ui.util.followablelayout.SwipeAnimationState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun ClipTabsLaunchAction(
    scope: CoroutineScope,
    swipeState: SwipeAnimationState,
    playbackState: State<ClipTabsState>,
    viewModel: ClipFeedViewModel,
    activity: Activity,
): () -> Unit = {
    scope.launch {
        // The tab state goes in as a State object rather than a value, so the handler can read its
        // latest value.
        FollowableEntryHandler(
            followableLayout = swipeState,
            uiState = playbackState,
            viewModel = viewModel,
            activity = activity
        )()
    }
}
