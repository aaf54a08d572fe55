/*
 * Dagger factory that builds a new AdEventTracker per get() call from user storage, the
 * interaction service, the interactions daemon and a StorageSource.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.storage.StorageSource;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdEventTrackerFactory implements Factory<AdEventTracker> {
    /**
     * Yields the UserStorageResolver. The separate storageSourceProvider yields a StorageSource,
     * and both are passed to the tracker.
     */
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;
    public final Provider storageSourceProvider;

    public AdEventTrackerFactory(Provider storageProvider, Provider interactionServiceProvider,
            Provider interactionsDaemonProvider, Provider storageSourceProvider) {
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
        this.storageSourceProvider = storageSourceProvider;
    }

    @Override
    public final AdEventTracker get() {
        // Dependencies are fetched in the tracker's constructor order, storage resolver first and
        // StorageSource last. A provider returning another type throws ClassCastException at its
        // cast. Unlike AdAnalyticsTrackerFactory, no settings are passed.
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        StorageSource storageSource = (StorageSource) storageSourceProvider.get();
        return new AdEventTracker(storage, interactionService, interactionsDaemon, storageSource);
    }
}
