/*
 * Dagger factory returning a new StoryAdsDependencies on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesDataModel;
import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Takes the ads repository first and the data model second, the reverse of
 * StoriesAdsInitializerFactory; swapping the two providers still compiles but throws
 * ClassCastException on get().
 */
public final class StoryAdsDependenciesFactory implements Factory<StoryAdsDependencies> {
    public final Provider storyAdsRepositoryProvider;
    public final Provider storiesDataModelProvider;

    public StoryAdsDependenciesFactory(Provider storyAdsRepositoryProvider, Provider storiesDataModelProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
        this.storiesDataModelProvider = storiesDataModelProvider;
    }

    @Override
    public final StoryAdsDependencies get() {
        // Both providers are asked on every call, repository first; what the dependencies share
        // with other users depends on what the providers return.
        return new StoryAdsDependencies((StoryAdsRepository) storyAdsRepositoryProvider.get(), (StoriesDataModel) storiesDataModelProvider.get());
    }
}
