/*
 * Supplies a DataSourceHistory built on the DataSource from its provider.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceHistoryUseCaseFactory implements Factory<DataSourceHistory> {
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceHistoryUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Every get constructs a new history object; this factory holds no instance of its own.
   */
  @Override
  public final DataSourceHistory get() {
    return new DataSourceHistory(dataSourceProvider.get());
  }
}
