/*
 * Dagger factory returning a new StoryAdsLookupUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryAdsLookupUseCaseFactory implements Factory<StoryAdsLookupUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public StoryAdsLookupUseCaseFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final StoryAdsLookupUseCase get() {
        return new StoryAdsLookupUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
