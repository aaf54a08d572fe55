/*
 * Dagger factory returning a new StoryAdsUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryAdsUseCaseFactory implements Factory<StoryAdsUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public StoryAdsUseCaseFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final StoryAdsUseCase get() {
        return new StoryAdsUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
