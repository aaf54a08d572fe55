/*
 * Merges the two sources into one set, so an ID present in both appears only once.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.data.storage.StorageRepository
import com.torsano.data.storage.StorytellerPreferenceStore

// IDs of read clips, taken from the in-memory cache and from the stored read status.
internal class GetReadClipIdsUseCase(
    private val repository: ClipRepositoryImpl,
    private val readStatusStorePreferenceService: StorageRepository,
) {

    operator fun invoke(): Set<String> {
        val cache = (repository.cacheDataSource as ClipCacheSourceImpl).cache
        // The cache's set is copied under its lock so the union is built from a fixed snapshot.
        val cachedIds = synchronized(cache.lock) {
            cache.cachedClipIds.toSet()
        }
        // The stored read status is loaded again on every call.
        return cachedIds +
            (readStatusStorePreferenceService as StorytellerPreferenceStore).userStatusStore.viewedClipsStore.toSet()
    }
}
