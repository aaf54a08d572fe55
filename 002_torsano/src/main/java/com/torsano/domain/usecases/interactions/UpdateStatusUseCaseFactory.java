/*
 * Dagger factory returning a new UpdateStatusUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.stories.UserStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateStatusUseCaseFactory implements Factory<UpdateStatusUseCase> {
    public final Provider storyDataSourceProvider;

    public UpdateStatusUseCaseFactory(Provider storyDataSourceProvider) {
        this.storyDataSourceProvider = storyDataSourceProvider;
    }

    @Override
    public final UpdateStatusUseCase get() {
        return new UpdateStatusUseCase((UserStatusRepository) storyDataSourceProvider.get());
    }
}
