/*
 * Dagger factory that wires a UserStorageResolver, an InteractionService and an InteractionsDaemon
 * into a new AnalyticsUseCase every time get() is called.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsUseCaseFactory implements Factory {
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;

    public AnalyticsUseCaseFactory(Provider storageProvider, Provider interactionServiceProvider,
            Provider interactionsDaemonProvider) {
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
    }

    @Override
    public final Object get() {
        // Each dependency is pulled fresh from its provider and cast to the constructor's
        // parameter type, in argument order. A provider yielding another type throws
        // ClassCastException here.
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        return new AnalyticsUseCase(storage, interactionService, interactionsDaemon);
    }
}
