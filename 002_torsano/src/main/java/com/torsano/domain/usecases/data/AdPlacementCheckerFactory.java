/*
 * Dagger factory returning a new AdPlacementChecker on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.BetweenStoryPagesAdsCounter;
import com.torsano.data.StoriesDataModel;
import com.torsano.data.StoryAdsRepository;
import com.torsano.data.settings.SettingsPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get() builds a separate checker; whether two checkers share a repository, data model,
 * settings port or counter depends on what the providers return.
 */
public final class AdPlacementCheckerFactory implements Factory<AdPlacementChecker> {
    public final Provider storyAdsRepositoryProvider;
    public final Provider storiesDataModelProvider;
    public final Provider settingsPortProvider;
    public final Provider betweenStoryPagesAdsCounterProvider;

    /**
     * Stores the providers as given, with no null check; a null one fails only when get() calls
     * it.
     */
    public AdPlacementCheckerFactory(Provider storyAdsRepositoryProvider, Provider storiesDataModelProvider, Provider settingsPortProvider, Provider betweenStoryPagesAdsCounterProvider) {
        this.storyAdsRepositoryProvider = storyAdsRepositoryProvider;
        this.storiesDataModelProvider = storiesDataModelProvider;
        this.settingsPortProvider = settingsPortProvider;
        this.betweenStoryPagesAdsCounterProvider = betweenStoryPagesAdsCounterProvider;
    }

    @Override
    public final AdPlacementChecker get() {
        // Java evaluates the arguments left to right, so the providers are asked in field order,
        // and a provider returning the wrong type throws ClassCastException here.
        return new AdPlacementChecker((StoryAdsRepository) storyAdsRepositoryProvider.get(), (StoriesDataModel) storiesDataModelProvider.get(), (SettingsPort) settingsPortProvider.get(), (BetweenStoryPagesAdsCounter) betweenStoryPagesAdsCounterProvider.get());
    }
}
