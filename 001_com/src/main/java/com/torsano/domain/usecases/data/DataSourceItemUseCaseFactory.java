/*
 * Supplies a ListHeaderUpdateScope built on the DataSource from its provider.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceItemUseCaseFactory implements Factory<ListHeaderUpdateScope> {
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceItemUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * A fresh scope object is created on each get; this factory never holds one.
   */
  @Override
  public final ListHeaderUpdateScope get() {
    return new ListHeaderUpdateScope(dataSourceProvider.get());
  }
}
