package com.torsano.data.stories;

import com.torsano.remote.api.StorytellerApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryRemoteFactory implements Factory<UserActivityRepository> {

    public final Provider apiProvider;

    public StoryRemoteFactory(Provider apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public final UserActivityRepository get() {
        StorytellerApi storytellerApi = (StorytellerApi) this.apiProvider.get();
        return new UserActivityRepository(storytellerApi);
    }
}
