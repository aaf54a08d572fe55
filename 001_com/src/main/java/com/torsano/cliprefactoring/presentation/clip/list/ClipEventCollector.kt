/*
 * Handles clip events from a flow, choosing one action per event by checking conditions in a fixed
 * order. Back interception comes first, then a following feed on its first clip, then a key with
 * no category, and otherwise a refresh. For a following key, the pager's current page must index a
 * clip in clipFeed, because that list is indexed directly.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.presentation.clip.navigation.RefreshResultHandler
import com.torsano.cliprefactoring.presentation.clip.utils.ClipEvent
import com.torsano.cliprefactoring.presentation.clip.utils.ClipEventBack
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import kotlinx.coroutines.flow.FlowCollector

class ClipEventCollector(
    private val interceptBack: Boolean,
    private val onBack: () -> Unit,
    private val clipKey: ClipKey,
    private val clipFeed: ClipFeedModel,
    private val pagerState: PagerState,
    private val onFallback: (() -> Unit)?,
    private val navigator: RefreshResultHandler,
    private val uiState: ClipScreenState,
    private val sheetState: MutableState<Boolean>
) : FlowCollector<ClipEvent> {
    override suspend fun emit(value: ClipEvent) {
        if (interceptBack && value == ClipEventBack) {
            onBack()
        } else if (clipKey.isFollowing() && clipFeed.clips[pagerState.currentPage].currentPosition == 1) {
            // A refresh on the first clip of a following feed opens the sheet, and any other event
            // calls onFallback when one is set.
            if (value == ClipEvent.Reload) {
                sheetState.value = true
            } else {
                onFallback?.invoke()
            }
        } else if (clipKey.categoryId == null) {
            sheetState.value = true
        } else {
            // With a category, the navigator is called with true and the presentation model's
            // refresh request is raised.
            navigator(true)
            uiState.isRefreshRequested.value = true
        }
    }
}
