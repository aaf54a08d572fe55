/*
 * Dagger factory returning a new StoryAdRequestUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryAdRequestUseCaseFactory implements Factory<StoryAdRequestUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public StoryAdRequestUseCaseFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final StoryAdRequestUseCase get() {
        return new StoryAdRequestUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
