/*
 * Produces a new StoryViewFetcher on each get call from the same two inputs that
 * StoryRepositoryFactory uses: an API client and a user storage resolver.
 */
package com.torsano.data.stories;

import com.torsano.data.storage.UserStorageResolver;
import com.torsano.remote.api.StorytellerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryDetailsFactory implements Factory<StoryViewFetcher> {

    public final Provider apiProvider;

    public final Provider storageProvider;

    public StoryDetailsFactory(Provider apiProvider, Provider storageProvider) {
        // The first argument must yield a StorytellerApi and the second a UserStorageResolver, to
        // match the casts in get.
        this.apiProvider = apiProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public final StoryViewFetcher get() {
        StorytellerApi storytellerApi = (StorytellerApi) this.apiProvider.get();
        UserStorageResolver userStorageResolver = (UserStorageResolver) this.storageProvider.get();
        return new StoryViewFetcher(storytellerApi, userStorageResolver);
    }
}
