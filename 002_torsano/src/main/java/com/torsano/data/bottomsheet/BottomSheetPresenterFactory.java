/*
 * Dagger factory that builds a BottomSheetRepositoryImpl from a BottomSheetPort and a BaseLogger.
 */
package com.torsano.data.bottomsheet;

import com.torsano.data.bottomsheet.ports.BottomSheetPort;
import com.torsano.data.platform.BaseLogger;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BottomSheetPresenterFactory implements Factory<BottomSheetRepositoryImpl> {
  public final Provider<BottomSheetPort> port;

  public final Provider<BaseLogger> logger;

  public BottomSheetPresenterFactory(Provider<BottomSheetPort> port,
      Provider<BaseLogger> logger) {
    this.port = port;
    this.logger = logger;
  }

  @Override
  public BottomSheetRepositoryImpl get() {
    // Both providers are resolved on each call and a new repository is built every time, with the
    // port passed before the logger.
    return new BottomSheetRepositoryImpl(port.get(), logger.get());
  }
}
