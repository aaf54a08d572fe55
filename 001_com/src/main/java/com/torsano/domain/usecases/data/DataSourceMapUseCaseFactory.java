/*
 * Supplies a ClipLoadCallback built on the DataSource its provider returns.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceMapUseCaseFactory implements Factory<ClipLoadCallback> {
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceMapUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * No callback is cached here; every get call constructs a new one.
   */
  @Override
  public final ClipLoadCallback get() {
    return new ClipLoadCallback(dataSourceProvider.get());
  }
}
