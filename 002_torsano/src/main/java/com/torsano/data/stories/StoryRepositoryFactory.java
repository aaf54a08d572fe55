/*
 * Produces a new StoryIdsFetcher on each get call, combining the API client and the user storage
 * resolver obtained from the two injected providers.
 */
package com.torsano.data.stories;

import com.torsano.data.storage.UserStorageResolver;
import com.torsano.remote.api.StorytellerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryRepositoryFactory implements Factory<StoryIdsFetcher> {

    public final Provider apiProvider;

    public final Provider storageProvider;

    public StoryRepositoryFactory(Provider apiProvider, Provider storageProvider) {
        this.apiProvider = apiProvider;          // StorytellerApi
        this.storageProvider = storageProvider;  // UserStorageResolver
    }

    @Override
    public final StoryIdsFetcher get() {
        // Both providers are read before construction; swapping the constructor arguments would
        // make these casts throw ClassCastException.
        StorytellerApi storytellerApi = (StorytellerApi) this.apiProvider.get();
        UserStorageResolver userStorageResolver = (UserStorageResolver) this.storageProvider.get();
        return new StoryIdsFetcher(storytellerApi, userStorageResolver);
    }
}
