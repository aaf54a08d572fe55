/*
 * Dagger factory returning a new StoryAdsCoordinator on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.data;

import com.torsano.domain.usecases.data.GetPageAdUseCase;
import com.torsano.domain.usecases.data.LoadAdsForStoryUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataMerger implements Factory<StoryAdsCoordinator> {
    /**
     * Raw Provider: get() casts its value to GetPageAdUseCase, so a provider of another type only
     * fails, with ClassCastException, when get() runs.
     */
    public final Provider getPageAdUseCaseProvider;
    public final Provider loadAdsForStoryUseCaseProvider;

    public DataMerger(Provider getPageAdUseCaseProvider, Provider loadAdsForStoryUseCaseProvider) {
        this.getPageAdUseCaseProvider = getPageAdUseCaseProvider;
        this.loadAdsForStoryUseCaseProvider = loadAdsForStoryUseCaseProvider;
    }

    @Override
    public final StoryAdsCoordinator get() {
        // Each call asks both providers in turn and builds a new coordinator; nothing here caches
        // the result.
        return new StoryAdsCoordinator((GetPageAdUseCase) getPageAdUseCaseProvider.get(), (LoadAdsForStoryUseCase) loadAdsForStoryUseCaseProvider.get());
    }
}
