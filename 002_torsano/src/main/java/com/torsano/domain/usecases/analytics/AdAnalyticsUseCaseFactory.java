/*
 * Dagger factory that creates a new AdAnalyticsUseCase on each get() call, combining a ScopeId
 * with user storage, the interaction service and the interactions daemon.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.ScopeId;
import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdAnalyticsUseCaseFactory implements Factory {
    /**
     * Declared as Factory yet cast to Provider before get(), so the bound object has to implement
     * Provider as well.
     */
    public final Factory scopeIdProvider;
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;

    public AdAnalyticsUseCaseFactory(Factory scopeIdProvider, Provider storageProvider,
            Provider interactionServiceProvider, Provider interactionsDaemonProvider) {
        this.scopeIdProvider = scopeIdProvider;
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
    }

    @Override
    public final Object get() {
        // Dependencies are fetched in the use case's constructor order, scope first. A provider
        // returning any other type fails at its cast with ClassCastException.
        ScopeId scopeId = (ScopeId) ((Provider) scopeIdProvider).get();
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        return new AdAnalyticsUseCase(scopeId, storage, interactionService, interactionsDaemon);
    }
}
