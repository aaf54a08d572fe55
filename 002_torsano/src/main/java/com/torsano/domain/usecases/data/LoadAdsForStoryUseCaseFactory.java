/*
 * Dagger factory returning a new LoadAdsForStoryUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.settings.SettingsPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Takes the same settings, no-ad and GAM provider roles as GetPageAdUseCaseFactory, in the same
 * first, second and sixth positions; the other four differ.
 */
public final class LoadAdsForStoryUseCaseFactory implements Factory<LoadAdsForStoryUseCase> {
    public final Provider settingsPortProvider;
    public final Provider getNoAdUseCaseProvider;
    public final Provider loadStoryAdUseCaseProvider;
    public final Provider storyAdVisibilityCheckerProvider;
    public final Provider storyAdRequestUseCaseProvider;
    public final Provider gamProviderUseCaseProvider;
    public final Provider storyAdsLookupUseCaseProvider;

    /**
     * Stored without checks; because the providers are raw, a provider bound to the wrong type is
     * caught only by the cast in get().
     */
    public LoadAdsForStoryUseCaseFactory(Provider settingsPortProvider, Provider getNoAdUseCaseProvider, Provider loadStoryAdUseCaseProvider, Provider storyAdVisibilityCheckerProvider, Provider storyAdRequestUseCaseProvider, Provider gamProviderUseCaseProvider, Provider storyAdsLookupUseCaseProvider) {
        this.settingsPortProvider = settingsPortProvider;
        this.getNoAdUseCaseProvider = getNoAdUseCaseProvider;
        this.loadStoryAdUseCaseProvider = loadStoryAdUseCaseProvider;
        this.storyAdVisibilityCheckerProvider = storyAdVisibilityCheckerProvider;
        this.storyAdRequestUseCaseProvider = storyAdRequestUseCaseProvider;
        this.gamProviderUseCaseProvider = gamProviderUseCaseProvider;
        this.storyAdsLookupUseCaseProvider = storyAdsLookupUseCaseProvider;
    }

    @Override
    public final LoadAdsForStoryUseCase get() {
        // Each call asks all seven providers left to right, so a provider that throws stops the
        // build before later ones are asked; the loader, visibility checker, request and lookup
        // use cases each have a factory in this package that builds them over the story ads
        // repository.
        return new LoadAdsForStoryUseCase((SettingsPort) settingsPortProvider.get(), (GetNoAdUseCase) getNoAdUseCaseProvider.get(), (LoadStoryAdUseCase) loadStoryAdUseCaseProvider.get(), (StoryAdVisibilityChecker) storyAdVisibilityCheckerProvider.get(), (StoryAdRequestUseCase) storyAdRequestUseCaseProvider.get(), (GamProviderUseCase) gamProviderUseCaseProvider.get(), (StoryAdsLookupUseCase) storyAdsLookupUseCaseProvider.get());
    }
}
