/*
 * Dagger factory that produces a SettingsFetcher, not a repository, from the remote settings API
 * and the user storage resolver.
 */
package com.torsano.data.settings;

import com.torsano.data.storage.UserStorageResolver;
import com.torsano.remote.settings.RemoteSettingsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsRepositoryFactory implements Factory<SettingsFetcher> {
  public final Provider<RemoteSettingsApi> remoteSettingsApi;

  public final Provider<UserStorageResolver> storage;

  public SettingsRepositoryFactory(Provider<RemoteSettingsApi> remoteSettingsApi,
      Provider<UserStorageResolver> storage) {
    this.remoteSettingsApi = remoteSettingsApi;
    this.storage = storage;
  }

  @Override
  public SettingsFetcher get() {
    // Both providers are resolved on each call and a new fetcher is built every time, with the
    // remote API passed first.
    return new SettingsFetcher(remoteSettingsApi.get(), storage.get());
  }
}
