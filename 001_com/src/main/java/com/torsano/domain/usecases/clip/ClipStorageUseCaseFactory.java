/*
 * Supplies a ClipStorageUseCase built around the LocalStorage that its provider returns.
 */
package com.torsano.domain.usecases.clip;

import com.torsano.data.storage.LocalStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClipStorageUseCaseFactory implements Factory<ClipStorageUseCase> {
  public final Provider<LocalStorage> storageContextProvider;

  public ClipStorageUseCaseFactory(Provider<LocalStorage> storageContextProvider) {
    this.storageContextProvider = storageContextProvider;
  }

  /**
   * Each get builds a new use case; whether the storage is shared depends on the provider's own
   * binding.
   */
  @Override
  public final ClipStorageUseCase get() {
    return new ClipStorageUseCase(storageContextProvider.get());
  }
}
