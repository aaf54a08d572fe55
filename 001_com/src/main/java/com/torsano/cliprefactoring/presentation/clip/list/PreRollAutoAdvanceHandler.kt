/*
 * Advances the pager past a finished ad and returns true only when it did. On success it notifies
 * onAutoAdvance, records the ad id in autoAdvancedIdsState, publishes the target page in
 * nextPageState and then launches the scroll in scope.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PreRollAutoAdvanceHandler(
    private val clipFeed: ClipFeedModel,
    private val pagerState: PagerState,
    private val onAutoAdvance: (String) -> Unit,
    private val scope: CoroutineScope,
    private val autoAdvancedIdsState: MutableState<Set<String>>,
    private val nextPageState: MutableState<Int?>,
) : (ClipModel) -> Boolean {

    override fun invoke(completedClip: ClipModel): Boolean {
        val pagerPage = pagerState.currentPage
        // An ad that already advanced is ignored, so repeated completions never scroll twice.
        val alreadyAdvanced = autoAdvancedIdsState.value.contains(completedClip.id)
        if (alreadyAdvanced) {
            return false
        }
        val current = clipFeed.clips.getOrNull(pagerPage)
        val currentMatches = current?.id == completedClip.id
        val isAd = current?.isAd ?: false
        // Only the ad on the pager's current page can advance; anything else returns false.
        if (current == null || !(currentMatches && isAd)) {
            return false
        }
        // The ad only advances to the clip it was placed in front of.
        val targetPreRollId = current.adRelatedId
        val nextIndex = pagerPage + 1
        val nextClip = clipFeed.clips.getOrNull(nextIndex)
        val nextClipId = nextClip?.id
        val clipIsNotAd = nextClip?.isAd == false
        // For example, clips [X, ad with adRelatedId B, B] on page 1: nextIndex 2 holds the non-ad
        // B, so the link resolves.
        val linkResolved = nextClipId != null && clipIsNotAd && targetPreRollId == nextClipId
        if (!linkResolved) {
            return false
        }
        onAutoAdvance.invoke(completedClip.id)
        autoAdvancedIdsState.value = autoAdvancedIdsState.value + completedClip.id
        nextPageState.value = nextIndex
        scope.launch {
            PagerScrollToPageJob(pagerState, nextIndex)
        }
        return true
    }
}
