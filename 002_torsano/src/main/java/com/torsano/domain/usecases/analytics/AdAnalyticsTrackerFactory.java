/*
 * Dagger factory that builds a new AdAnalyticsTracker on each get() call from five dependencies:
 * user storage, the interaction service and daemon, settings, and a StorageSource.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.settings.SettingsPort;
import com.torsano.data.storage.StorageSource;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdAnalyticsTrackerFactory implements Factory {
    /**
     * Resolves a UserStorageResolver. This is distinct from storageSourceProvider, which yields a
     * StorageSource.
     */
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;
    public final Provider settingsProvider;
    /**
     * Second storage dependency, read last and passed as the tracker's fifth argument.
     */
    public final Provider storageSourceProvider;

    public AdAnalyticsTrackerFactory(Provider storageProvider, Provider interactionServiceProvider,
            Provider interactionsDaemonProvider, Provider settingsProvider, Provider storageSourceProvider) {
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
        this.settingsProvider = settingsProvider;
        this.storageSourceProvider = storageSourceProvider;
    }

    @Override
    public final Object get() {
        // Fetches follow the AdAnalyticsTracker argument order, and each cast throws
        // ClassCastException if its provider returns a different type. Unlike the three-argument
        // analytics trackers, this one also receives settings and a StorageSource.
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        SettingsPort settings = (SettingsPort) settingsProvider.get();
        StorageSource storageSource = (StorageSource) storageSourceProvider.get();
        return new AdAnalyticsTracker(storage, interactionService, interactionsDaemon, settings, storageSource);
    }
}
