/*
 * Builds a RepositorySourceUseCase from a stories repository and a DataSource, each taken from its
 * own provider.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;
import com.torsano.data.StoriesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositorySourceUseCaseFactory implements Factory<RepositorySourceUseCase> {
  public final Provider<StoriesRepository> repositoryProvider;

  public final Provider<DataSource> dataSourceProvider;

  public RepositorySourceUseCaseFactory(Provider<StoriesRepository> repositoryProvider,
      Provider<DataSource> dataSourceProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Each get makes a new use case, reading the repository provider before the data source
   * provider, in constructor argument order.
   */
  @Override
  public final RepositorySourceUseCase get() {
    return new RepositorySourceUseCase(repositoryProvider.get(), dataSourceProvider.get());
  }
}
