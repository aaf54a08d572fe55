/*
 * Dagger factory that builds a new InteractionsUseCase on each get call from the preference
 * store, the story status source and the in-memory votes service its providers return.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.stories.InMemoryVotesService;
import com.torsano.data.stories.UserStatusRepository;
import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InteractionsUseCaseFactory implements Factory<InteractionsUseCase> {
    public final Provider preferenceServiceProvider;
    public final Provider statusRepoProvider;
    public final Provider inMemoryVotesServiceProvider;

    public InteractionsUseCaseFactory(Provider preferenceServiceProvider, Provider statusRepoProvider,
            Provider inMemoryVotesServiceProvider) {
        this.preferenceServiceProvider = preferenceServiceProvider;
        this.statusRepoProvider = statusRepoProvider;
        this.inMemoryVotesServiceProvider = inMemoryVotesServiceProvider;
    }

    @Override
    public final InteractionsUseCase get() {
        return new InteractionsUseCase((StorageSource) preferenceServiceProvider.get(),
                (UserStatusRepository) statusRepoProvider.get(),
                (InMemoryVotesService) inMemoryVotesServiceProvider.get());
    }
}
