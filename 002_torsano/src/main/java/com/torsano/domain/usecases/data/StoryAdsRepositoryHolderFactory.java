/*
 * Dagger factory returning a new StoryAdsRepositoryHolder on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryAdsRepositoryHolderFactory implements Factory<StoryAdsRepositoryHolder> {
    public final Provider storyAdsRepositoryProvider;

    public StoryAdsRepositoryHolderFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final StoryAdsRepositoryHolder get() {
        return new StoryAdsRepositoryHolder((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
