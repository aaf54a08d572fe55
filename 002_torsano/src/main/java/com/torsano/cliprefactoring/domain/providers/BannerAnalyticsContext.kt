/*
 * Immutable bundle of clip feed and session details passed to banner ad analytics. Search input
 * and analytics context may be null.
 */
package com.torsano.cliprefactoring.domain.providers

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.ui.search.SearchInput

internal data class BannerAnalyticsContext(
    val playerSessionId: String,
    val clipFeedType: ClipKey.Type,
    val clipIndex: Int,
    val collectionCount: Int,
    val searchInput: SearchInput?,
    val analyticsContext: Map<*, *>?,
)
