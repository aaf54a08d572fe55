/*
 * Dagger factory returning a new StorytellerAdsManager on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.data;

import com.torsano.data.ads.AdSource;
import com.torsano.data.ads.AdsGateway;
import com.torsano.data.platform.BaseLogger;
import com.torsano.data.settings.SettingsPort;
import com.torsano.domain.ads.ports.AdPort;
import com.torsano.domain.usecases.analytics.StoryAdsAnalyticsManager;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataSourceProviderImpl implements Factory<StorytellerAdsManager> {
    public final Provider adSourceProvider;
    public final Provider baseLoggerProvider;
    public final Provider coroutineScopeProvider;
    public final Provider adsGatewayProvider;
    public final Provider settingsPortProvider;
    public final Provider adPortProvider;
    /**
     * A second AdPort provider: both this one and adPortProvider are cast to AdPort. Because the
     * cast passes either way, swapping the two does not fail and silently gives the manager the
     * wrong port.
     */
    public final Provider adsPortProvider;
    /**
     * Cast to StoryAdsAnalyticsManager in get(), so it must supply that type.
     */
    public final Provider analyticsPortProvider;
    /**
     * Supplies the ScopeId passed last to StorytellerAdsManager.
     */
    public final Provider scopeIdProvider;

    /**
     * Argument order must match StorytellerAdsManager's constructor. Raw providers let any order
     * compile, so a mistake shows up only at get().
     */
    public DataSourceProviderImpl(Provider adSourceProvider, Provider baseLoggerProvider, Provider coroutineScopeProvider, Provider adsGatewayProvider, Provider settingsPortProvider, Provider adPortProvider, Provider adsPortProvider, Provider analyticsPortProvider, Provider scopeIdProvider) {
        this.adSourceProvider = adSourceProvider;
        this.baseLoggerProvider = baseLoggerProvider;
        this.coroutineScopeProvider = coroutineScopeProvider;
        this.adsGatewayProvider = adsGatewayProvider;
        this.settingsPortProvider = settingsPortProvider;
        this.adPortProvider = adPortProvider;
        this.adsPortProvider = adsPortProvider;
        this.analyticsPortProvider = analyticsPortProvider;
        this.scopeIdProvider = scopeIdProvider;
    }

    @Override
    public final StorytellerAdsManager get() {
        // Every call asks all nine providers and builds a new manager with them; nothing here
        // caches the result.
        return new StorytellerAdsManager((AdSource) adSourceProvider.get(), (BaseLogger) baseLoggerProvider.get(), (CoroutineScope) coroutineScopeProvider.get(), (AdsGateway) adsGatewayProvider.get(), (SettingsPort) settingsPortProvider.get(), (AdPort) adPortProvider.get(), (AdPort) adsPortProvider.get(), (StoryAdsAnalyticsManager) analyticsPortProvider.get(), (ScopeId) scopeIdProvider.get());
    }
}
