package com.torsano.remote.story

import com.torsano.remote.api.StorytellerApi
import com.torsano.remote.search.SearchApi
import dagger.internal.Factory
import dagger.internal.Provider

/**
 * Dagger-style factory of the remote StoryRepository over the stories API and the search API.
 */
internal class RemoteStoryFactory(
    private val storiesApiProvider: Provider<*>,
    private val searchApiProvider: Provider<*>,
) : Factory<StoryRepository> {
    override fun get(): StoryRepository =
        StoryRepository(storiesApiProvider.get() as StorytellerApi, searchApiProvider.get() as SearchApi)
}
