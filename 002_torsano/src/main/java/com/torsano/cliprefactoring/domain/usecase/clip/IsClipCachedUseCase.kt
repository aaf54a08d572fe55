/*
 * Checks whether a clip id is in the status storage's cached-id set, reading it under the
 * storage's lock.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl

internal class IsClipCachedUseCase(private val repository: ClipRepositoryImpl) {
    fun isCached(clipId: String): Boolean {
        val storage = (repository.cacheDataSource as ClipCacheSourceImpl).cache
        return synchronized(storage.lock) {
            // This is an exact match: the id is not trimmed here, unlike in RemoveClipUseCase.
            storage.savedClipIds.contains(clipId)
        }
    }
}
