/*
 * Trims the ID, ignores blank input and removes the ID from the shared cache's saved set under the
 * cache lock.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl

// Removes a clip ID from the cache's saved clip IDs.
internal class RemoveCachedClipUseCase(
    private val repository: ClipRepositoryImpl,
) {

    internal fun removeFromCache(clipId: String) {
        val cache = (repository.cacheDataSource as ClipCacheSourceImpl).cache
        val trimmedId = clipId.trim()
        if (!trimmedId.isBlank()) {
            synchronized(cache.lock) {
                // Listeners are notified only when the ID was actually present, so an unknown ID
                // changes nothing.
                if (cache.savedClipIds.remove(trimmedId)) {
                    cache.persist()
                }
            }
        }
    }
}
