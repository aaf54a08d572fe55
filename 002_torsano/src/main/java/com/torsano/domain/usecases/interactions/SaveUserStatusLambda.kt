/*
 * Hands a snapshot of the UserStatusCache to its read status service. The cast throws
 * ClassCastException for any other UserStatusRepository.
 */
package com.torsano.domain.usecases.interactions

import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.data.stories.UserStatusCache

/**
 * Persists the current user status snapshot of the status cache.
 */
class SaveUserStatusLambda(
    private val saveStatusUseCase: SaveStatusUseCase,
) {
    suspend operator fun invoke() {
        val statusRepo = saveStatusUseCase.statusRepo as UserStatusCache
        // The store is built and handed over while holding the same lock that
        // MarkPageAsReadUseCase takes on the cache, keeping the snapshot consistent.
        synchronized(statusRepo) {
            val service = statusRepo.readStatusService
            val store = statusRepo.buildStatusStore()
            (service as StorytellerPreferenceStore).userStatusStore = store
        }
    }
}
