/*
 * Creates a StorytellerApiInterceptor on each get() call. It takes a LocalStorage, a
 * LoggingService and a DeviceType, each fetched from its provider in that order and passed to the
 * interceptor constructor.
 */
package com.torsano.remote.api.interceptors;

import com.torsano.data.platform.LoggingService;
import com.torsano.data.storage.LocalStorage;
import com.torsano.ui.util.DeviceType;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptorFactory implements Factory {
  public final Provider<LocalStorage> storageProvider;

  public final Provider<LoggingService> platformProvider;

  public final Provider<DeviceType> utilProvider;

  public AuthInterceptorFactory(Provider<LocalStorage> storageProvider,
      Provider<LoggingService> platformProvider, Provider<DeviceType> utilProvider) {
    this.storageProvider = storageProvider;
    this.platformProvider = platformProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public final Object get() {
    return new StorytellerApiInterceptor(storageProvider.get(), platformProvider.get(), utilProvider.get());
  }
}
