/*
 * Dagger factory that builds a new SubtitleSettingsUseCase on each get call, passing it the
 * StorageSource from the injected provider.
 */
package com.torsano.cliprefactoring.domain.usecase.subtitle;

import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubtitleSaveUseCaseFactory implements Factory<SubtitleSettingsUseCase> {
  public final Provider<? extends StorageSource> storageProvider;

  public SubtitleSaveUseCaseFactory(Provider<? extends StorageSource> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public final SubtitleSettingsUseCase get() {
    // Storage is looked up again on every call, not stored by the factory.
    StorageSource storage = storageProvider.get();
    return new SubtitleSettingsUseCase(storage);
  }
}
