/*
 * Reports the clip under the pager's current page to onClipChanged, together with a one-based
 * position that counts only non-ad clips. Nothing is reported for following feeds or while the
 * refresh or error flags are set. Those flags are read as values inside the effect, so changing
 * them alone does not rerun it.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel

/**
 * Notifies the embedded listener about clip change and current clips position when the pager page
 * changes, but only when not refreshing or in error.
 */
@Composable
internal fun handleClipChangeNotifier(
    isFollowing: Boolean,
    pagerState: PagerState,
    clips: ClipFeedModel,
    onClipChanged: (clipId: String, clipsPosition: Int?) -> Unit,
    isRefreshing: MutableState<Boolean>,
    isError: MutableState<Boolean>
) {
    // The effect restarts whenever currentPage changes. Any in-flight run for the previous page is
    // cancelled.
    LaunchedEffect(pagerState.currentPage) {
        val currentPage = pagerState.currentPage
        
        // A page index past the end of the list produces no callback.
        when {
            // Do nothing for following, or when view is being refreshed or in error
            isFollowing || isRefreshing.value || isError.value -> Unit
            else -> clips.clips.getOrNull(currentPage)?.let { clip ->
                onClipChanged(
                    clip.id,
                    clips.clips.getOrNull(currentPage)?.let { activeClip ->
                        val nonAdCount = when {
                            // Example with clips [A, ad, B]: on page 1 (the ad), take(1) counts 1,
                            // so the position is 1. On page 2, take(3) counts 2. A non-ad clip
                            // counts itself, so it never yields 0.
                            activeClip.isAd -> clips.clips.take(currentPage).count { it.isAd.not() }
                            else -> clips.clips.take(currentPage + 1).count { it.isAd.not() }
                        }
                        // An ad before any regular clip still reports the first position
                        if (activeClip.isAd && nonAdCount == 0) 1 else nonAdCount.takeIf { it > 0 }
                    }
                )
            }
        }
    }
}
