/*
 * Reads and writes feeds in the in-memory clip cache and records removed clip ids. Every method
 * casts the injected ClipCache to ClipLocalStatusCache, so any other implementation fails with a
 * ClassCastException. Storing a feed updates three places in order: the feed map, the per-id clip
 * index and a per-key state flow that observers collect. The "removed" clip ids are the viewed
 * ones (cachedClipIds).
 */
package com.torsano.cliprefactoring.data.datasource.clip

import com.torsano.cliprefactoring.data.cache.ClipCache
import com.torsano.cliprefactoring.data.cache.model.ClipFeedEntity
import com.torsano.cliprefactoring.data.cache.toClipIdList
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class ClipCacheSourceImpl(
    val cache: ClipCache
) : ClipCacheDataSource {

    override fun getFeed(key: ClipKey): ClipFeedEntity? {
        return cache.feeds[key]
    }

    override fun putFeed(key: ClipKey, clipFeed: ClipFeedEntity): ClipFeedEntity {
        cache.feeds[key] = clipFeed
        // Each clip is indexed by its id, so a clip that appears in several feeds keeps the most
        // recently stored entity.
        for (clip in clipFeed.clips) {
            cache.clips[clip.id] = clip
        }
        // The flow is created lazily with a null initial value. It is updated only after both maps
        // are written, so a collector that reads the cache sees the new feed.
        cache.feedFlows.getOrPut(key) { MutableStateFlow(null) }.update { clipFeed }
        return clipFeed
    }

    override fun addRemovedClipIds(clipIds: Set<String>) {
        val ids = toClipIdList(clipIds)
        // An empty id list returns early and never takes the lock.
        if (ids.isNotEmpty()) {
            synchronized(cache.lock) {
                // The store is written only when addAll reports a change, so re-adding known ids
                // triggers nothing.
                if (cache.cachedClipIds.addAll(ids)) {
                    cache.persist()
                }
            }
        }
    }
}
