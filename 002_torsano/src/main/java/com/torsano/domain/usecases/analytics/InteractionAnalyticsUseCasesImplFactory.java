/*
 * Dagger factory that constructs a new InteractionAnalyticsUseCasesImpl on every get() call from a
 * UserStorageResolver, an InteractionService and an InteractionsDaemon.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InteractionAnalyticsUseCasesImplFactory implements Factory<InteractionAnalyticsUseCasesImpl> {
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;

    public InteractionAnalyticsUseCasesImplFactory(Provider storageProvider, Provider interactionServiceProvider,
            Provider interactionsDaemonProvider) {
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
    }

    @Override
    public final InteractionAnalyticsUseCasesImpl get() {
        // Each dependency is requested from its provider on every call and cast to the matching
        // constructor parameter type, in argument order. A provider of another type fails with
        // ClassCastException. Nothing is cached, so repeated calls return distinct instances.
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        return new InteractionAnalyticsUseCasesImpl(storage, interactionService, interactionsDaemon);
    }
}
