/*
 * Supplies a HomeViewModelFactory built on the DataSource its provider returns.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceOrderUseCaseFactory implements Factory<HomeViewModelFactory> {
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceOrderUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Each call yields a new HomeViewModelFactory instance, with the data source requested afresh.
   */
  @Override
  public final HomeViewModelFactory get() {
    return new HomeViewModelFactory(dataSourceProvider.get());
  }
}
