/*
 * Dagger factory that builds a new SubtitlePreferencesUseCase on each get call, passing it the
 * StorageSource from the injected provider.
 */
package com.torsano.cliprefactoring.domain.usecase.subtitle;

import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubtitleLoadUseCaseFactory implements Factory<SubtitlePreferencesUseCase> {
  public final Provider<? extends StorageSource> storageProvider;

  public SubtitleLoadUseCaseFactory(Provider<? extends StorageSource> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public final SubtitlePreferencesUseCase get() {
    // Storage is resolved from the provider on every call, not cached in the factory.
    StorageSource storage = storageProvider.get();
    return new SubtitlePreferencesUseCase(storage);
  }
}
