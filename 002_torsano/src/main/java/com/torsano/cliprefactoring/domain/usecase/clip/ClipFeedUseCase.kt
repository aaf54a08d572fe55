/*
 * Loads a clip feed through the repository and maps a successful entity result to the domain
 * model, passing failures through unchanged.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.cache.model.toClipFeedModel
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.remote.common.result.OperationResult

internal class ClipFeedUseCase(private val repository: ClipRepositoryImpl) {
    /**
     * The defaults request cache invalidation without forcing the network; page 0 (the first page)
     * and a null clipId are passed on unchanged.
     */
    suspend operator fun invoke(
        clipKey: ClipKey,
        clipId: String? = null,
        page: Int = 0,
        invalidateCache: Boolean = true,
        forceNetwork: Boolean = false
    ): OperationResult<ClipFeedModel> {
        return when (
            val result = repository.loadClipFeed(
                invalidateCache,
                clipKey,
                page,
                clipId,
                forceNetwork
            )
        ) {
            is OperationResult.Success -> OperationResult.Success(result.value.toClipFeedModel())
            is OperationResult.Failure -> result
        }
    }
}
