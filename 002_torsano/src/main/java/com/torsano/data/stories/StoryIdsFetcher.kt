/*
 * Asks the authorized API for polls matching the given ids, passing the resolver's external user
 * id, and hands the response to unwrap with an empty-list default.
 */
package com.torsano.data.stories

import com.torsano.data.storage.UserStorageResolver
import com.torsano.remote.api.StorytellerApi
import com.torsano.remote.common.unwrap
import com.torsano.remote.dtos.PollDto

internal class StoryIdsFetcher(
    private val authorizedApiService: StorytellerApi,
    private val userService: UserStorageResolver,

    ) {
    suspend fun fetch(ids: Set<String>): List<PollDto> {
        return authorizedApiService.fetchPolls(
            ids,
            userService.getExternalUserIdIfEnabled()
        ).unwrap(emptyList())
    }
}
