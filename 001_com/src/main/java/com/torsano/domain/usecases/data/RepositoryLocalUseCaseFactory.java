/*
 * Assembles a RepositoryLocalUseCase from a stories repository and a LocalDataStore.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryLocalUseCaseFactory implements Factory<RepositoryLocalUseCase> {
  public final Provider<StoriesRepository> repositoryProvider;

  public final Provider<LocalDataStore> localProvider;

  public RepositoryLocalUseCaseFactory(Provider<StoriesRepository> repositoryProvider,
      Provider<LocalDataStore> localProvider) {
    this.repositoryProvider = repositoryProvider;
    this.localProvider = localProvider;
  }

  /**
   * No instance is cached here; each get builds a new use case, reading the repository provider
   * before the local store provider.
   */
  @Override
  public final RepositoryLocalUseCase get() {
    return new RepositoryLocalUseCase(repositoryProvider.get(), localProvider.get());
  }
}
