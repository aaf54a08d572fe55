/*
 * Dagger factory that builds a new StoryEventLogger per get() call from a ScopeId plus user
 * storage, the interaction service and the interactions daemon.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.ScopeId;
import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryEventLoggerFactory implements Factory {
    /**
     * Typed as Factory but read through the Provider interface in get(), so the supplied object
     * must implement both.
     */
    public final Factory scopeIdProvider;
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;

    public StoryEventLoggerFactory(Factory scopeIdProvider, Provider storageProvider,
            Provider interactionServiceProvider, Provider interactionsDaemonProvider) {
        this.scopeIdProvider = scopeIdProvider;
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
    }

    @Override
    public final Object get() {
        // The ScopeId is resolved first because it is the logger's first constructor argument. The
        // other three follow in argument order, each cast to its declared type.
        ScopeId scopeId = (ScopeId) ((Provider) scopeIdProvider).get();
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        return new StoryEventLogger(scopeId, storage, interactionService, interactionsDaemon);
    }
}
