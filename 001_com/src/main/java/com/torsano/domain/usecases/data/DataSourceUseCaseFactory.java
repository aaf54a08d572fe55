/*
 * Supplies a HomePullRefreshCallback wrapping the DataSource its provider returns.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceUseCaseFactory implements Factory<HomePullRefreshCallback> {
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Every get creates a fresh callback rather than caching one in this factory.
   */
  @Override
  public final HomePullRefreshCallback get() {
    return new HomePullRefreshCallback(dataSourceProvider.get());
  }
}
