/*
 * Fetches a single clip by ID and reports whether its url has any non-whitespace text. A failed
 * fetch yields false.
 */
package com.torsano.cliprefactoring.domain.usecase.clip

import com.torsano.cliprefactoring.data.repository.ClipRepositoryImpl
import com.torsano.cliprefactoring.domain.repository.ClipRepository
import com.torsano.remote.common.result.OperationResult

/**
 * Internal use case to check if a clip has description.
 */
internal class HasDescriptionUseCase(
    private val repository: ClipRepository
) {
    /**
     * Fetches the clip and checks that its [url] is not blank.
     * A failed fetch counts as no description.
     */
    suspend fun hasDescription(clipId: String): Boolean {
        // The cast requires the injected repository to be a ClipRepositoryImpl; any other
        // implementation throws here.
        return when (val clipResult = (repository as ClipRepositoryImpl).fetchClip(clipId)) {
            is OperationResult.Success -> {
                return clipResult.value.url.isNotBlank()
            }
            is OperationResult.Failure -> false
        }
    }
}
