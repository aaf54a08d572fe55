/*
 * Dagger factory returning a new MarkStoryAsSeenUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LocalSource implements Factory<MarkStoryAsSeenUseCase> {
    public final Provider storyAdsRepositoryProvider;

    public LocalSource(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final MarkStoryAsSeenUseCase get() {
        return new MarkStoryAsSeenUseCase((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
