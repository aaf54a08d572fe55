/*
 * Reports the feed clip at the pager's current page, but nothing while a scroll is in progress.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import kotlinx.coroutines.CoroutineScope

internal class CurrentClipReporter(
    private val pagerState: PagerState,
    private val feed: ClipFeedModel,
    private val onCurrentClip: (ClipModel) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!pagerState.isScrollInProgress) {
            val lastIndex = pagerState.currentPage
            // getOrNull skips the report when the page is past the feed's end. For example, page 5
            // with a five-clip feed (indices 0 to 4) reports nothing.
            feed.clips.getOrNull(lastIndex)?.let { onCurrentClip(it) }
        }
    }
}
