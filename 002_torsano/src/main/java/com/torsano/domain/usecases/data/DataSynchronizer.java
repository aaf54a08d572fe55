/*
 * Dagger factory returning a new StoryAdsUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataSynchronizer implements Factory<StoryAdsUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public DataSynchronizer(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final StoryAdsUseCase get() {
        return new StoryAdsUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
