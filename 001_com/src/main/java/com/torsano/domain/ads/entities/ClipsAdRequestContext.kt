/*
 * Holds, as one immutable value, the identifiers and the clip, page and feed context that describe
 * a single clips ad request.
 */
package com.torsano.domain.ads.entities

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.remote.dtos.PageType
import com.torsano.ui.search.SearchInput

/**
 * As a data class, its equality and copy() cover every field; the nullable fields, from
 * clipHasAction onward, may be absent.
 */
internal data class ClipsAdRequestContext(
    val adRequestInfo: StorytellerAdRequestInfo.ClipsAdRequestInfo,
    val playerSessionId: String,
    val adRequestId: String,
    val pageType: PageType,
    val clipFeedType: com.torsano.cliprefactoring.domain.model.clip.ClipKey.Type,
    val clipIndex: Int,
    val collectionCount: Int,
    val clipHasAction: Boolean?,
    val clipActionType: String?,
    val clipActionText: String?,
    val searchInput: SearchInput?,
    val categoryDetails: List<Map<String, Any?>>?,
    val analyticsContext: Map<String, Any?>?,
)
