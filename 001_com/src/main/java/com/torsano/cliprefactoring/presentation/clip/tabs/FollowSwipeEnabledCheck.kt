/*
 * Decides whether a swipe from the right edge may open the current clip's followable category.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import com.torsano.cliprefactoring.presentation.clip.FollowableEntryMapper

internal class FollowSwipeEnabledCheck(
    private val pagerState: PagerState,
    private val stateHolder: State<ClipTabsState>,
) : () -> Boolean {

    override fun invoke(): Boolean {
        val clip = stateHolder.value.currentClip
        val isAd = clip?.isAd == true
        val hasCategory = clip?.followableCategory != null
        val entryMode = clip?.followableEntryMode
        val scrolling = pagerState.isScrollInProgress
        // All five conditions must hold; with no current clip, hasCategory is false, so the result
        // is false.
        return stateHolder.value.theme.player.enableFollowableCategorySwipeFromRightEdge &&
            !isAd &&
            hasCategory &&
            entryMode != null && FollowableEntryMapper.map(entryMode) &&
            !scrolling
    }
}
