/*
 * Reads and writes cached clip feeds by key and records removed clip ids.
 */
package com.torsano.cliprefactoring.data.datasource.clip

import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.domain.model.clip.ClipKey

internal interface ClipCacheDataSource {
    fun getFeed(key: ClipKey): ClipFeedEntity?

    fun putFeed(key: ClipKey, clipFeed: ClipFeedEntity): ClipFeedEntity

    fun addRemovedClipIds(clipIds: Set<String>)
}
