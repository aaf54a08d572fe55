/*
 * Dagger factory returning a new AddSelectedCardsUseCase over the card repository on each get().
 */
package com.torsano.domain.usecases.card;

import com.torsano.domain.repository.CardRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardInteractionUseCaseFactory implements Factory<AddSelectedCardsUseCase> {
    public final Provider repositoryProvider;

    public CardInteractionUseCaseFactory(Provider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final AddSelectedCardsUseCase get() {
        return new AddSelectedCardsUseCase((CardRepository) repositoryProvider.get());
    }
}
