/*
 * Dagger factory returning a new LoadPageAdUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoadPageAdUseCaseFactory implements Factory<LoadPageAdUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public LoadPageAdUseCaseFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final LoadPageAdUseCase get() {
        return new LoadPageAdUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
