/*
 * Dagger factory returning a new ResetStatusUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.stories.UserStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResetStatusUseCaseFactory implements Factory<ResetStatusUseCase> {
    public final Provider storyDataSourceProvider;

    public ResetStatusUseCaseFactory(Provider storyDataSourceProvider) {
        this.storyDataSourceProvider = storyDataSourceProvider;
    }

    @Override
    public final ResetStatusUseCase get() {
        return new ResetStatusUseCase((UserStatusRepository) storyDataSourceProvider.get());
    }
}
