/*
 * Dagger factory that constructs a new CardAnalyticsUseCasesImpl on each get() call from a
 * UserStorageResolver, an InteractionService and an InteractionsDaemon.
 */
package com.torsano.domain.usecases.analytics;

import com.torsano.data.interactions.InteractionService;
import com.torsano.data.interactions.daemons.InteractionsDaemon;
import com.torsano.data.storage.UserStorageResolver;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardAnalyticsUseCasesImplFactory implements Factory {
    public final Provider storageProvider;
    public final Provider interactionServiceProvider;
    public final Provider interactionsDaemonProvider;

    public CardAnalyticsUseCasesImplFactory(Provider storageProvider, Provider interactionServiceProvider,
            Provider interactionsDaemonProvider) {
        this.storageProvider = storageProvider;
        this.interactionServiceProvider = interactionServiceProvider;
        this.interactionsDaemonProvider = interactionsDaemonProvider;
    }

    @Override
    public final Object get() {
        // The three dependencies are fetched from their providers in constructor order and cast to
        // their declared types. A mismatched provider throws ClassCastException, and each call
        // yields a separate instance.
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        InteractionService interactionService = (InteractionService) interactionServiceProvider.get();
        InteractionsDaemon interactionsDaemon = (InteractionsDaemon) interactionsDaemonProvider.get();
        return new CardAnalyticsUseCasesImpl(storage, interactionService, interactionsDaemon);
    }
}
