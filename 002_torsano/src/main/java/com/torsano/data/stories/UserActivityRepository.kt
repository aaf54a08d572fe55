/*
 * Fetches a user's activity through the authorized API and holds the unwrapped result in a private
 * field.
 */
package com.torsano.data.stories

import com.torsano.remote.api.StorytellerApi
import com.torsano.remote.common.unwrap

internal class UserActivityRepository(private val authorizedApiService: StorytellerApi) {
    var userActivity: UserActivityDto? = null
        private set

    suspend fun fetchUserActivity(userId: String) {
        this.userActivity = authorizedApiService.getUserActivity(userId).unwrap(null)
    }
}
