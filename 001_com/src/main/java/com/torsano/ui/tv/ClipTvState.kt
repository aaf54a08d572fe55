/*
 * Immutable UI state for the TV clip screen, holding the loaded feed, paging settings and list
 * state. The current clip is derived from the feed and pager position rather than stored.
 */
package com.torsano.ui.tv

import androidx.compose.runtime.Immutable
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.settings.entities.ClipPagingConfig

@Immutable
internal data class ClipTvState(
    val isLoading: Boolean,
    val clipFeed: ClipFeedModel?,
    val initialPagerPosition: Int,
    val pagingConfig: ClipPagingConfig?,
    val canPaginate: Boolean,
    val listState: ClipListState,
) {
    /**
     * Recomputed on each read; a null feed, null clips or an out-of-range position all give null.
     */
    val currentClip: ClipModel?
        get() = clipFeed?.clips?.getOrNull(index = initialPagerPosition)
}
