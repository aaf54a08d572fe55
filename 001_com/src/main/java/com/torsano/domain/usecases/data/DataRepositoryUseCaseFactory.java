/*
 * Builds a CaptionClickableLambda from a DataSource and a stories repository, each obtained from
 * its own provider.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;
import com.torsano.data.StoriesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataRepositoryUseCaseFactory implements Factory<CaptionClickableLambda> {
  public final Provider<DataSource> dataSourceProvider;

  public final Provider<StoriesRepository> repositoryProvider;

  public DataRepositoryUseCaseFactory(Provider<DataSource> dataSourceProvider,
      Provider<StoriesRepository> repositoryProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Every call creates a new instance, asking the data source provider first and the repository
   * provider second, in constructor order.
   */
  @Override
  public final CaptionClickableLambda get() {
    return new CaptionClickableLambda(dataSourceProvider.get(), repositoryProvider.get());
  }
}
