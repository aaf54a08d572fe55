/*
 * Groups the search API service with the user attributes that search requests need.
 */
package com.torsano.remote.search

import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes

internal class SearchContext(
    val searchApiService: SearchApi,
    val userAttributes: StorytellerUserAttributes,
    userService: UserStorageResolver
)
