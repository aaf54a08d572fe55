/*
 * Builds a new SubtitleUseCase on every get() call, backed by whatever LocalStorage the stored
 * provider returns at that moment.
 */
package com.torsano.domain.usecases.subtitle;

import com.torsano.data.storage.LocalStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubtitleUseCaseFactory implements Factory {
  public final Provider<LocalStorage> storageProvider;

  public SubtitleUseCaseFactory(Provider<LocalStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public final Object get() {
    return new SubtitleUseCase(storageProvider.get());
  }
}
