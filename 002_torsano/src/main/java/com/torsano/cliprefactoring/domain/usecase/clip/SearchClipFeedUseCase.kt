/*
 * Runs a clip search through the repository and maps a successful result into a domain clip feed.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.cache.model.toClipFeedModel
import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.remote.common.result.OperationResult
import com.torsano.ui.search.SearchInput

/**
 * Internal use case for fetching clip feed for search results.
 */
internal class SearchClipFeedUseCase(
    private val repository: ClipRepositoryImpl
) {
    suspend fun getSearchClipFeed(searchInput: SearchInput): OperationResult<ClipFeedModel> {
        // A failure is passed through unchanged, and only a success is converted with
        // toClipFeedModel.
        return when (val result = repository.searchClips(searchInput)) {
            is OperationResult.Success -> OperationResult.Success(result.value.toClipFeedModel())
            is OperationResult.Failure -> result
        }
    }
}
