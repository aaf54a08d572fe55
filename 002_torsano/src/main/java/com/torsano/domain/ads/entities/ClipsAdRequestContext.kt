package com.torsano.domain.ads.entities

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput

/**
 * Clips-specific ad request context.
 */
internal data class ClipsAdRequestContext(
    val adRequestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    val playerSessionId: String,
    val adRequestId: String,
    val pageType: PageType,
    val clipFeedType: ClipKey.Type,
    val clipIndex: Int,
    val collectionCount: Int,
    val clipHasAction: Boolean?,
    val clipActionType: String?,
    val clipActionText: String?,
    val searchInput: SearchInput?,
    val categoryDetails: List<*>?,
    val analyticsContext: Map<*, *>?
)
