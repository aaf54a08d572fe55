/*
 * Builds a new StoriesGateway on every get() call, wrapping whatever StoriesDataSource the stored
 * provider returns at that moment.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.data.stories.StoriesDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoriesGatewayFactory implements Factory {
  public final Provider<StoriesDataSource> storiesProvider;

  public StoriesGatewayFactory(Provider<StoriesDataSource> storiesProvider) {
    this.storiesProvider = storiesProvider;
  }

  @Override
  public final Object get() {
    return new StoriesGateway(storiesProvider.get());
  }
}
