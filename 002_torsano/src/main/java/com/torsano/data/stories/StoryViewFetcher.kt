/*
 * Fetches trivia quiz data for a set of ids through the authorized API, passing along the
 * resolver's external user id.
 */
package com.torsano.data.stories

import com.torsano.data.storage.UserStorageResolver
import com.torsano.remote.api.StorytellerApi
import com.torsano.remote.common.unwrap
import com.torsano.remote.dtos.TriviaQuizDto

internal class StoryViewFetcher(
    private val authorizedApiService: StorytellerApi,
    private val userService: UserStorageResolver,
) {
    /**
     * Works like the poll fetch but calls fetchTriviaQuizzes; the ids set is passed through
     * unchanged.
     */
    suspend fun fetch(ids: Set<String>): List<TriviaQuizDto> {
        return authorizedApiService.fetchTriviaQuizzes(
            ids,
            userService.getExternalUserIdIfEnabled()
        ).unwrap(emptyList())
    }
}
