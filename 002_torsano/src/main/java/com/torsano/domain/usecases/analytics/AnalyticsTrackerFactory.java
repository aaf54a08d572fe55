/*
 * Dagger factory that builds a new AnalyticsTracker on each get() call from three dependencies: a
 * UserStorageResolver, an InteractionService and an InteractionsDaemon.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsTrackerFactory implements Factory<AnalyticsTracker> {
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;

    public AnalyticsTrackerFactory(Provider storageProvider, Provider interactionServiceProvider,
            Provider interactionsDaemonProvider) {
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
    }

    @Override
    public final AnalyticsTracker get() {
        // All three are fetched from their providers on every call, in the constructor's argument
        // order. Whether they are shared instances is decided by those providers, not here.
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        return new AnalyticsTracker(interactionService, storage, interactionsDaemon);
    }
}
