/*
 * Dagger factory returning a new GetPageAdUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.settings.SettingsPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Six of the seven dependencies have factories in this package that return a new object on each
 * get(), so when those factories back these providers, every GetPageAdUseCase built here gets its
 * own instances of them.
 */
public final class GetPageAdUseCaseFactory implements Factory<GetPageAdUseCase> {
    public final Provider settingsPortProvider;
    public final Provider getNoAdUseCaseProvider;
    public final Provider loadPageAdUseCaseProvider;
    public final Provider adPlacementCheckerProvider;
    public final Provider storyAdsUseCaseProvider;
    public final Provider gamProviderUseCaseProvider;
    public final Provider storyAdsAccessUseCaseProvider;

    /**
     * Argument order must match the field assignments and the cast list in get(); because the
     * providers are raw, swapping two of different types compiles but fails with
     * ClassCastException on the first get().
     */
    public GetPageAdUseCaseFactory(Provider settingsPortProvider, Provider getNoAdUseCaseProvider, Provider loadPageAdUseCaseProvider, Provider adPlacementCheckerProvider, Provider storyAdsUseCaseProvider, Provider gamProviderUseCaseProvider, Provider storyAdsAccessUseCaseProvider) {
        this.settingsPortProvider = settingsPortProvider;
        this.getNoAdUseCaseProvider = getNoAdUseCaseProvider;
        this.loadPageAdUseCaseProvider = loadPageAdUseCaseProvider;
        this.adPlacementCheckerProvider = adPlacementCheckerProvider;
        this.storyAdsUseCaseProvider = storyAdsUseCaseProvider;
        this.gamProviderUseCaseProvider = gamProviderUseCaseProvider;
        this.storyAdsAccessUseCaseProvider = storyAdsAccessUseCaseProvider;
    }

    @Override
    public final GetPageAdUseCase get() {
        // Providers are asked left to right, settings port first and access use case last; a null
        // provider throws NullPointerException here rather than at construction.
        return new GetPageAdUseCase((SettingsPort) settingsPortProvider.get(), (GetNoAdUseCase) getNoAdUseCaseProvider.get(), (LoadPageAdUseCase) loadPageAdUseCaseProvider.get(), (AdPlacementChecker) adPlacementCheckerProvider.get(), (StoryAdsUseCase) storyAdsUseCaseProvider.get(), (GamProviderUseCase) gamProviderUseCaseProvider.get(), (StoryAdsAccessUseCase) storyAdsAccessUseCaseProvider.get());
    }
}
