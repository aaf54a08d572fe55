/*
 * The in-memory clip cache shared by the clip data sources and ClipRepositoryImpl: cached feeds and
 * clips, the viewed, recently viewed and liked clip ids and the followed categories.
 */
package com.torsano.cliprefactoring.data.cache

import com.torsano.cliprefactoring.data.cache.model.ClipEntity
import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import kotlinx.coroutines.flow.MutableStateFlow

internal interface ClipCache {
    /** Guards recentClipIds, cachedClipIds (the viewed ids) and savedClipIds (the liked ids). */
    val lock: Any
    val recentClipIds: MutableList<String>
    val cachedClipIds: MutableSet<String>
    val savedClipIds: MutableSet<String>
    val feeds: MutableMap<ClipKey, ClipFeedEntity>
    val clips: MutableMap<String, ClipEntity>
    val feedFlows: MutableMap<ClipKey, MutableStateFlow<ClipFeedEntity?>>
    val followedCategories: MutableStateFlow<Map<String, List<String>>>

    /** Writes the viewed, liked and recently viewed ids to the preference store. */
    fun persist()
}

@Suppress("UNCHECKED_CAST")
internal fun Iterable<String>.trimNonBlankDistinct(): List<String> =
    StringListUtils.trimNonBlankDistinct(this) as List<String>

internal fun toClipIdList(clipIds: Iterable<String>): List<String> = clipIds.trimNonBlankDistinct()
