/*
 * Immutable snapshot of the TV clip screen, holding loading flags, the loaded feed, the pager
 * start index and paging settings, replaced through copy on each update.
 */
package com.torsano.ui.tv

import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.settings.entities.ClipPagingConfig

internal data class ClipTvState(
    val isLoading: Boolean,
    val clipFeed: ClipFeedModel?,
    val initialPagerPosition: Int,
    val pagingConfig: ClipPagingConfig?,
    val canPaginate: Boolean,
    val listState: ClipsLoadState
) {
    /**
     * Null when there is no feed or the index falls outside the clip list.
     */
    fun currentClip(): ClipModel? =
        clipFeed?.clips?.getOrNull(initialPagerPosition)
}
