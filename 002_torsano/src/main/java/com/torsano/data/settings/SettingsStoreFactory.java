/*
 * Dagger factory that builds a SettingsRepository from a SettingsFetcher and a
 * SettingsPreferenceService.
 */
package com.torsano.data.settings;

import com.torsano.data.storage.SettingsPreferenceService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsStoreFactory implements Factory<SettingsRepository> {
  /**
   * Despite its name, this provider supplies a SettingsFetcher, the type that
   * SettingsRepositoryFactory produces.
   */
  public final Provider<SettingsFetcher> settingsRepo;

  public final Provider<? extends SettingsPreferenceService> storage;

  public SettingsStoreFactory(Provider<SettingsFetcher> settingsRepo,
      Provider<? extends SettingsPreferenceService> storage) {
    this.settingsRepo = settingsRepo;
    this.storage = storage;
  }

  @Override
  public SettingsRepository get() {
    return new SettingsRepository(settingsRepo.get(), storage.get());
  }
}
