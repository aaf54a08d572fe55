/*
 * Builds a new StoriesSearchUseCase on every get() call, wrapping whatever StoriesDataSource the
 * stored provider returns at that moment.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.stories.StoriesDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoriesSearchUseCaseFactory implements Factory {
  public final Provider<StoriesDataSource> storiesProvider;

  public StoriesSearchUseCaseFactory(Provider<StoriesDataSource> storiesProvider) {
    this.storiesProvider = storiesProvider;
  }

  @Override
  public final Object get() {
    return new StoriesSearchUseCase(storiesProvider.get());
  }
}
