/*
 * Supplies ViewOptions built on the DataSource its provider returns.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceValueUseCaseFactory implements Factory<ViewOptions> {
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceValueUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * A new ViewOptions object is created on every call; this factory caches none.
   */
  @Override
  public final ViewOptions get() {
    return new ViewOptions(dataSourceProvider.get());
  }
}
