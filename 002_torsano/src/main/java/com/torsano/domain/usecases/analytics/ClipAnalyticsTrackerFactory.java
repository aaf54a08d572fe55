/*
 * Dagger factory that creates a new ClipAnalyticsTracker on each get() call from a
 * UserStorageResolver, an InteractionService and an InteractionsDaemon.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClipAnalyticsTrackerFactory implements Factory<ClipAnalyticsTracker> {
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;

    public ClipAnalyticsTrackerFactory(Provider storageProvider, Provider interactionServiceProvider,
            Provider interactionsDaemonProvider) {
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
    }

    @Override
    public final ClipAnalyticsTracker get() {
        // All three are pulled from their providers each time and cast in the tracker's
        // constructor order. A provider producing another type fails here with ClassCastException,
        // and no tracker is reused across calls.
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        return new ClipAnalyticsTracker(storage, interactionService, interactionsDaemon);
    }
}
