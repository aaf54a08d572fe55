/*
 * Dagger factory returning a new MarkStoryAsSeenUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MarkStoryAsSeenUseCaseFactory implements Factory<MarkStoryAsSeenUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public MarkStoryAsSeenUseCaseFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final MarkStoryAsSeenUseCase get() {
        return new MarkStoryAsSeenUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
