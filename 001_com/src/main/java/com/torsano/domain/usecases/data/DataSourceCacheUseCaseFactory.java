/*
 * Supplies a HomeItemUpdateScope built on the DataSource from its provider.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceCacheUseCaseFactory implements Factory<HomeItemUpdateScope> {
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceCacheUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * A new scope object is constructed on every get call; this factory keeps no instance.
   */
  @Override
  public final HomeItemUpdateScope get() {
    return new HomeItemUpdateScope(dataSourceProvider.get());
  }
}
