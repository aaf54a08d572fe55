/*
 * Dagger factory returning a new MergeStoriesWithAdsDependencies on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.MergeStoriesWithAdsUseCase;
import com.torsano.data.StoriesDataModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() returns a new holder; whether holders share one data model or merge use case depends
 * on the providers.
 */
public final class MergeStoriesWithAdsDependenciesFactory implements Factory<MergeStoriesWithAdsDependencies> {
    public final Provider storiesDataModelProvider;
    public final Provider mergeStoriesWithAdsUseCaseProvider;

    /**
     * Stored as given; a null provider surfaces only as a NullPointerException in get().
     */
    public MergeStoriesWithAdsDependenciesFactory(Provider storiesDataModelProvider, Provider mergeStoriesWithAdsUseCaseProvider) {
        this.storiesDataModelProvider = storiesDataModelProvider;
        this.mergeStoriesWithAdsUseCaseProvider = mergeStoriesWithAdsUseCaseProvider;
    }

    @Override
    public final MergeStoriesWithAdsDependencies get() {
        // The data model provider is asked before the merge use case provider; either one
        // returning another type throws ClassCastException here.
        return new MergeStoriesWithAdsDependencies((StoriesDataModel) storiesDataModelProvider.get(), (MergeStoriesWithAdsUseCase) mergeStoriesWithAdsUseCaseProvider.get());
    }
}
