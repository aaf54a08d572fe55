/*
 * Holds the providers, factories and settings use case that pager objects need. Every field is
 * assigned once in the constructor and exposed directly.
 */
package com.torsano.ui.pager;

import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleLoadUseCaseFactory;
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleSaveUseCaseFactory;
import com.torsano.domain.usecases.settings.SettingsUseCasesFactory;
import com.torsano.ui.compose.components.cards.ActionManager_Factory;

import dagger.internal.Provider;

/**
 * Holds the providers and factories needed by the pager module.
 */
public final class PagerDependencies {
    /**
     * The five Provider fields are raw types, so whatever their get returns must be cast by the
     * user.
     */
    public final Provider pageProvider;
    public final Provider storyProvider;
    public final Provider resourcesProvider;
    public final Provider settingsProvider;
    /**
     * The subtitle use case factories and the ActionManager factory are held as concrete types
     * rather than Providers, so callers use them directly.
     */
    public final SubtitleSaveUseCaseFactory subtitleFetchUseCase;
    public final SubtitleLoadUseCaseFactory subtitleOpenUseCase;
    public final Provider actionProvider;
    public final ActionManager_Factory actionManagerFactory;
    /**
     * No null checks are made, so any argument passed as null is stored unchanged.
     */
    public final SettingsUseCasesFactory settingsUseCase;

    public PagerDependencies(Provider pageProvider, Provider storyProvider, Provider resourcesProvider,
            Provider settingsProvider, SubtitleSaveUseCaseFactory subtitleFetchUseCase,
            SubtitleLoadUseCaseFactory subtitleOpenUseCase, Provider actionProvider,
            ActionManager_Factory actionManagerFactory, SettingsUseCasesFactory settingsUseCase) {
        this.pageProvider = pageProvider;
        this.storyProvider = storyProvider;
        this.resourcesProvider = resourcesProvider;
        this.settingsProvider = settingsProvider;
        this.subtitleFetchUseCase = subtitleFetchUseCase;
        this.subtitleOpenUseCase = subtitleOpenUseCase;
        this.actionProvider = actionProvider;
        this.actionManagerFactory = actionManagerFactory;
        this.settingsUseCase = settingsUseCase;
    }
}
