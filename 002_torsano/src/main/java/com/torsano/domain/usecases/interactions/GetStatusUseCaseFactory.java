/*
 * Dagger factory returning a new GetStatusUseCase over the story status source on each get().
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.stories.UserStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GetStatusUseCaseFactory implements Factory<GetStatusUseCase> {
    public final Provider statusRepoProvider;

    public GetStatusUseCaseFactory(Provider statusRepoProvider) {
        this.statusRepoProvider = statusRepoProvider;
    }

    @Override
    public final GetStatusUseCase get() {
        return new GetStatusUseCase((UserStatusRepository) statusRepoProvider.get());
    }
}
