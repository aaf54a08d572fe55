/*
 * Supplies a BottomSheetStateSaver built on the DataSource its provider returns.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSourceKeyUseCaseFactory implements Factory<BottomSheetStateSaver> {
  public final Provider<DataSource> dataSourceProvider;

  public DataSourceKeyUseCaseFactory(Provider<DataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Each get constructs a new saver; nothing is kept in this factory between calls.
   */
  @Override
  public final BottomSheetStateSaver get() {
    return new BottomSheetStateSaver(dataSourceProvider.get());
  }
}
