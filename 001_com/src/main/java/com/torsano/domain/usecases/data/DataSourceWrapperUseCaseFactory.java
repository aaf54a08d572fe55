/*
 * Supplies a DataSourceWrapper over the DataSource its provider returns.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataSourceWrapperUseCaseFactory implements Factory<DataSourceWrapper> {
  /**
   * Typed as dagger.internal.Provider rather than javax.inject.Provider, so callers must pass that
   * type.
   */
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceWrapperUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public final DataSourceWrapper get() {
    return new DataSourceWrapper(dataSourceProvider.get());
  }
}
