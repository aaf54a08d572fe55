/*
 * Adds viewed clip IDs to the local status cache held inside the clip repository, reaching it
 * through casts to the concrete types. The IDs are normalized, and a write to storage happens only
 * when the saved set grows.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.cache.trimNonBlankDistinct
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.repository.ClipRepository

/**
 * Internal use case to save viewed clip IDs to cache.
 * This is a domain-layer operation that directly modifies the cache without going through the repository pattern.
 */
internal class ViewedClipIdsWriter(
    private val repository: ClipRepository
) {
    fun saveViewedClipIds(clipIds: Set<String>) {
        val current = (repository as ClipRepositoryImpl).cacheDataSource as ClipCacheSourceImpl
        val localCache = current.cache
        // Cleans the IDs with trimNonBlankDistinct before they are stored.
        val normalized = clipIds.trimNonBlankDistinct()
        // When no usable IDs remain, the method returns before taking the lock or writing
        // anything.
        if (normalized.isEmpty()) return
        // The cache's own lock covers both the set update and persist, so the stored data always
        // matches the set.
        synchronized(localCache.lock) {
            val changed = localCache.savedClipIds.addAll(normalized)
            // For example, if every ID is already saved, addAll returns false and persist is
            // skipped.
            if (changed) {
                localCache.persist()
            }
        }
    }

}
