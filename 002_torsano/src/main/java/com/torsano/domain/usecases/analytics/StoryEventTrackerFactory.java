/*
 * Dagger factory that assembles a StoryEventTracker from navigation, player and ad analytics, a
 * story data source, the player view, a logger, settings, subtitle preferences and a status use
 * case. Each get() call fetches every dependency again and creates a fresh AnalyticsTimingState,
 * so trackers built here never share timing data.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitleLoadUseCaseFactory;
import com.torsano.cliprefactoring.domain.usecase.subtitle.SubtitlePreferencesUseCase;
import com.torsano.data.PageNavigator;
import com.torsano.data.StoryDataSource;
import com.torsano.data.platform.BaseLogger;
import com.torsano.data.settings.SettingsPort;
import com.torsano.domain.usecases.interactions.GetStatusUseCase;
import com.torsano.domain.usecases.interactions.GetStatusUseCaseFactory;
import com.torsano.ui.customviews.PlayerBase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryEventTrackerFactory implements Factory {
    public final Provider navigatorProvider;
    public final Provider playerAnalyticsProvider;
    public final Provider adAnalyticsProvider;
    public final Provider dataSourceProvider;
    public final Provider playerProvider;
    public final Provider loggerProvider;
    public final Provider settingsProvider;
    /**
     * Held as concrete factory types rather than Provider. get() is called on them directly and
     * already returns the use case types.
     */
    public final SubtitleLoadUseCaseFactory subtitleLoadUseCaseFactory;
    public final GetStatusUseCaseFactory getStatusUseCaseFactory;

    public StoryEventTrackerFactory(Provider navigatorProvider, Provider playerAnalyticsProvider,
            Provider adAnalyticsProvider, Provider dataSourceProvider, Provider playerProvider,
            Provider loggerProvider, Provider settingsProvider,
            SubtitleLoadUseCaseFactory subtitleLoadUseCaseFactory,
            GetStatusUseCaseFactory getStatusUseCaseFactory) {
        this.navigatorProvider = navigatorProvider;
        this.playerAnalyticsProvider = playerAnalyticsProvider;
        this.adAnalyticsProvider = adAnalyticsProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.playerProvider = playerProvider;
        this.loggerProvider = loggerProvider;
        this.settingsProvider = settingsProvider;
        this.subtitleLoadUseCaseFactory = subtitleLoadUseCaseFactory;
        this.getStatusUseCaseFactory = getStatusUseCaseFactory;
    }

    @Override
    public final Object get() {
        PageNavigator navigator = (PageNavigator) navigatorProvider.get();
        StoryAnalyticsPort playerAnalytics = (StoryAnalyticsPort) playerAnalyticsProvider.get();
        AdAnalytics adAnalytics = (AdAnalytics) adAnalyticsProvider.get();
        StoryDataSource dataSource = (StoryDataSource) dataSourceProvider.get();
        PlayerBase player = (PlayerBase) playerProvider.get();
        BaseLogger logger = (BaseLogger) loggerProvider.get();
        // Built here rather than injected, the new AnalyticsTimingState starts with startTime and
        // endTime at 0 and isActive false. It is passed only to the tracker constructed below.
        AnalyticsTimingState timingState = new AnalyticsTimingState();
        SettingsPort settings = (SettingsPort) settingsProvider.get();
        // The result is passed as the tracker's ninth argument.
        SubtitlePreferencesUseCase subtitlePreferencesUseCase = subtitleLoadUseCaseFactory.get();
        GetStatusUseCase getStatusUseCase = getStatusUseCaseFactory.get();
        // Argument order matters here: there are ten positional arguments, and the timing state is
        // seventh, between the logger and the settings.
        return new StoryEventTracker(navigator, playerAnalytics, adAnalytics, dataSource, player, logger, timingState,
                settings, subtitlePreferencesUseCase, getStatusUseCase);
    }
}
