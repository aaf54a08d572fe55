/*
 * Dagger factory returning a new AddViewedCardsUseCase over the card repository on each get().
 */
package com.torsano.domain.usecases.card;

import com.torsano.domain.repository.CardRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardUseCaseFactory implements Factory<AddViewedCardsUseCase> {
    public final Provider repositoryProvider;

    public CardUseCaseFactory(Provider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public final AddViewedCardsUseCase get() {
        return new AddViewedCardsUseCase((CardRepository) repositoryProvider.get());
    }
}
