/*
 * Provides the SDK's logger: a plain BaseLogger, which logs only once it is enabled.
 */
package com.torsano.data.platform;

import dagger.internal.Factory;

public final class PlatformLoggerModule_ProvideLoggerFactory implements Factory<BaseLogger> {

  public static final PlatformLoggerModule_ProvideLoggerFactory INSTANCE =
      new PlatformLoggerModule_ProvideLoggerFactory();

  @Override
  public BaseLogger get() {
    return new BaseLogger() {};
  }
}
