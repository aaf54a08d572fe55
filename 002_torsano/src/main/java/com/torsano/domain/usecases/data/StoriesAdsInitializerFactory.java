/*
 * Dagger factory returning a new StoriesAdsInitializer on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesDataModel;
import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Takes the data model first and the ads repository second, the reverse of
 * StoryAdsDependenciesFactory, so the two factories cannot be wired by position interchangeably.
 */
public final class StoriesAdsInitializerFactory implements Factory<StoriesAdsInitializer> {
    public final Provider storiesDataModelProvider;
    public final Provider storyAdsRepositoryProvider;

    public StoriesAdsInitializerFactory(Provider storiesDataModelProvider, Provider storyAdsRepositoryProvider) {
        this.storiesDataModelProvider = storiesDataModelProvider;
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final StoriesAdsInitializer get() {
        // Providers are asked in that order on every call; a wrong type from either throws
        // ClassCastException, and a null provider throws NullPointerException.
        return new StoriesAdsInitializer((StoriesDataModel) storiesDataModelProvider.get(), (StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
