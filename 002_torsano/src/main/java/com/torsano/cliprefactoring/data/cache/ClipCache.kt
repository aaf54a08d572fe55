/*
 * The in-memory clip cache shared by the clip data sources and ClipRepositoryImpl: cached feeds and
 * clips, the viewed and recently viewed clip ids, removed clip ids and followed categories.
 */
package com.torsano.cliprefactoring.data.cache

import com.torsano.cliprefactoring.data.cache.model.ClipEntity
import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import kotlinx.coroutines.flow.MutableStateFlow

internal interface ClipCache {
    /** Guards recentClipIds, cachedClipIds and the other id collections. */
    val lock: Any
    val recentClipIds: MutableList<String>
    val cachedClipIds: MutableSet<String>
    val savedClipIds: MutableMap<ClipKey, List<String>>
    val feeds: MutableMap<ClipKey, ClipFeedEntity>
    val clips: MutableMap<String, ClipEntity>
    val feedFlows: MutableMap<ClipKey, MutableStateFlow<ClipFeedEntity?>>
    val removedClipIdsLock: Any
    val removedClipIds: MutableSet<String>
    val followedCategories: MutableStateFlow<Map<String, List<String>>>

    fun onRemovedClipIdsChanged()
}

@Suppress("UNCHECKED_CAST")
internal fun Iterable<String>.trimNonBlankDistinct(): List<String> =
    StringListUtils.trimNonBlankDistinct(this) as List<String>

internal fun toClipIdList(clipIds: Iterable<String>): List<String> = clipIds.trimNonBlankDistinct()
