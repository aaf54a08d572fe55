/*
 * Dagger factory returning a new IncreaseInteractionPageCountUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.interactions.InteractionService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class IncreaseInteractionPageCountUseCaseFactory implements Factory<IncreaseInteractionPageCountUseCase> {
    public final Provider interactionServiceProvider;

    public IncreaseInteractionPageCountUseCaseFactory(Provider interactionServiceProvider) {
        this.interactionServiceProvider = interactionServiceProvider;
    }

    @Override
    public final IncreaseInteractionPageCountUseCase get() {
        return new IncreaseInteractionPageCountUseCase((InteractionService) interactionServiceProvider.get());
    }
}
