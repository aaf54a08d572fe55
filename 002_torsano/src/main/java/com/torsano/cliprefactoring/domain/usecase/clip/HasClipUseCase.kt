/*
 * Reports whether a clip exists by requesting its feed under a default key and using the cached
 * feed when the request fails.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheSourceImpl
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.remote.common.result.OperationResult

internal class HasClipUseCase(private val repository: ClipRepositoryImpl) {
    suspend operator fun invoke(clipId: String): Boolean {
        val clipKey = ClipKey(clipId, ClipKey.Type.Default)
        // On success the answer comes from the returned feed, so an empty clip list gives false.
        return when (val result = repository.loadClipFeed(true, clipKey, 0, null, false)) {
            is OperationResult.Success -> result.value.clips.isNotEmpty()
            is OperationResult.Failure -> {
                val cachedFeed = (repository.cacheDataSource as ClipCacheSourceImpl).getFeed(clipKey)
                // A failed request with no cached feed also gives false, so it reads as no clip.
                cachedFeed?.let { it.clips.isNotEmpty() } ?: false
            }
        }
    }
}
