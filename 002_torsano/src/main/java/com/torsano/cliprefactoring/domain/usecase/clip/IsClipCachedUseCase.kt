/*
 * Checks whether a clip id is in the status storage's cached-id set, reading it under the
 * storage's lock.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.cache.ClipLocalStatusCache
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl

internal class IsClipCachedUseCase(private val repository: ClipRepositoryImpl) {
    fun isCached(clipId: String): Boolean {
        val cacheDataSource = repository.cacheDataSource as ClipCacheSourceImpl
        val storage = cacheDataSource.storage as ClipLocalStatusCache
        return synchronized(storage.lock) {
            // This is an exact match: the id is not trimmed here, unlike in RemoveClipUseCase.
            storage.cachedClipIds.contains(clipId)
        }
    }
}
