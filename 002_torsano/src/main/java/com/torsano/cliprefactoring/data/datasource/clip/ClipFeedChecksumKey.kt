package com.torsano.cliprefactoring.data.datasource.clip

import com.torsano.cliprefactoring.domain.model.clip.ClipKey

/**
 * Identifies one distinct feed request, so checksums are compared only between identical requests
 * with matching page and cursor.
 */
data class ClipFeedChecksumKey(
    val clipKey: ClipKey,
    val userId: String?,
    val userAttributes: Map<String, String>,
    val page: Int,
    val afterClipId: String?,
    val recentViewedClipsHeader: String?
)
