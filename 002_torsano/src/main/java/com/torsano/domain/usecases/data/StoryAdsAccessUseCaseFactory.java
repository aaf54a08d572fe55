/*
 * Dagger factory returning a new StoryAdsAccessUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryAdsAccessUseCaseFactory implements Factory<StoryAdsAccessUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public StoryAdsAccessUseCaseFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final StoryAdsAccessUseCase get() {
        return new StoryAdsAccessUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
