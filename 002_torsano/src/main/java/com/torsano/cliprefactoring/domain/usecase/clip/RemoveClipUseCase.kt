/*
 * Marks a clip as viewed and moves its id to the front of a persisted most-recent list, unless the
 * clip-viewed feature is disabled. The repository and its cache source are cast to concrete types
 * to reach the shared status storage, whose lock guards the list while it is changed and saved.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.Storyteller
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.repository.ClipRepository
import com.torsano.domain.entities.DisabledFeatureChecks

internal class RemoveClipUseCase(val repository: ClipRepository) {
    fun remove(clipId: String) {
        if (!DisabledFeatureChecks.isClipViewedDisabled(Storyteller.Companion)) {
            val clipRepository = repository as ClipRepositoryImpl
            // Blank or whitespace-only ids stop here, before anything is marked viewed.
            if (!clipId.isBlank()) {
                val cacheDataSource = clipRepository.cacheDataSource as ClipCacheSourceImpl
                cacheDataSource.addRemovedClipIds(setOf(clipId))
                val storage = cacheDataSource.cache
                val trimmedId = clipId.trim()
                if (!trimmedId.isBlank()) {
                    synchronized(storage.lock) {
                        // Removing before inserting at index 0 keeps each id once, e.g. list [b,
                        // a] given a becomes [a, b].
                        storage.recentClipIds.remove(trimmedId)
                        storage.recentClipIds.add(0, trimmedId)
                        // Keep at most 50 recent clip ids
                        if (storage.recentClipIds.size > 50) {
                            storage.recentClipIds.subList(50, storage.recentClipIds.size).clear()
                        }
                        // Saving inside the lock stores the list only after it has been trimmed.
                        storage.persist()
                    }
                }
            }
        }
    }
}
