/*
 * Dagger factory returning a new StoryAdVisibilityChecker on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoryAdsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryAdVisibilityCheckerFactory implements Factory<StoryAdVisibilityChecker> {
    public final Provider storyAdsRepositoryProvider;

    public StoryAdVisibilityCheckerFactory(Provider storyAdsRepositoryProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
    }

    @Override
    public final StoryAdVisibilityChecker get() {
        return new StoryAdVisibilityChecker((StoryAdsRepository) storyAdsRepositoryProvider.get());
    }
}
