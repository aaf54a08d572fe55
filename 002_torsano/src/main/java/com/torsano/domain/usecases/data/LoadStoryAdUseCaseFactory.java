/*
 * Dagger factory returning a new LoadStoryAdUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadStoryAdUseCaseFactory implements Factory<LoadStoryAdUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public LoadStoryAdUseCaseFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final LoadStoryAdUseCase get() {
        return new LoadStoryAdUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
