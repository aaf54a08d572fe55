/*
 * Builds a RepositorySyncStoreUseCase from a stories repository and a sync store, each taken from
 * its own provider.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesRepository;
import com.torsano.data.SyncStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositorySyncStoreUseCaseFactory implements Factory<RepositorySyncStoreUseCase> {
  public final Provider<StoriesRepository> repositoryProvider;

  public final Provider<SyncStore> syncStoreProvider;

  public RepositorySyncStoreUseCaseFactory(Provider<StoriesRepository> repositoryProvider,
      Provider<SyncStore> syncStoreProvider) {
    this.repositoryProvider = repositoryProvider;
    this.syncStoreProvider = syncStoreProvider;
  }

  /**
   * Each get makes a new use case, fetching the repository first and the sync store second, in
   * constructor argument order.
   */
  @Override
  public final RepositorySyncStoreUseCase get() {
    return new RepositorySyncStoreUseCase(repositoryProvider.get(), syncStoreProvider.get());
  }
}
