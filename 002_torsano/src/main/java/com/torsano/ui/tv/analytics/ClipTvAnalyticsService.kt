/*
 * Declares how TV clip analytics is started for a clip feed and its pager, with an opening reason
 * and optional extras.
 */
package com.torsano.ui.tv.analytics

import androidx.compose.foundation.pager.PagerState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.domain.entities.OpenedReason

internal interface ClipTvAnalyticsService {
    fun init(
        clipFeed: ClipFeedModel,
        pager: PagerState,
        openedReason: OpenedReason = OpenedReason.CLIP_LIST_TAPPED,
        extras: Map<String, Any?>?
    )
}
