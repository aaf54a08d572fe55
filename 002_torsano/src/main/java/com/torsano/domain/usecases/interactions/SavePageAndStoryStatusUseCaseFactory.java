/*
 * Dagger factory returning a new SavePageAndStoryStatusUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.stories.UserStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SavePageAndStoryStatusUseCaseFactory implements Factory<SavePageAndStoryStatusUseCase> {
    public final Provider storyDataSourceProvider;

    public SavePageAndStoryStatusUseCaseFactory(Provider storyDataSourceProvider) {
        this.storyDataSourceProvider = storyDataSourceProvider;
    }

    @Override
    public final SavePageAndStoryStatusUseCase get() {
        return new SavePageAndStoryStatusUseCase((UserStatusRepository) storyDataSourceProvider.get());
    }
}
