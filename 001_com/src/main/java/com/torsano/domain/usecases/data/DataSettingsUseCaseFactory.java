/*
 * Assembles SyncSettings from a DataSource, a stories repository, the settings repository and user
 * settings, each fetched from its own provider whenever get runs.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.DataSource;
import com.torsano.data.StoriesRepository;
import com.torsano.data.UserSettings;
import com.torsano.data.settings.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSettingsUseCaseFactory implements Factory<SyncSettings> {
  public final Provider<DataSource> dataSourceProvider;

  public final Provider<StoriesRepository> repositoryProvider;

  /**
   * Unlike the other three javax.inject.Provider fields, this one is typed as
   * dagger.internal.Provider, so the constructor needs that type.
   */
  public final dagger.internal.Provider<SettingsRepository> settingsProvider;

  public final Provider<UserSettings> userSettingsProvider;

  public DataSettingsUseCaseFactory(Provider<DataSource> dataSourceProvider,
      Provider<StoriesRepository> repositoryProvider,
      dagger.internal.Provider<SettingsRepository> settingsProvider,
      Provider<UserSettings> userSettingsProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.repositoryProvider = repositoryProvider;
    this.settingsProvider = settingsProvider;
    this.userSettingsProvider = userSettingsProvider;
  }

  /**
   * Nothing is cached: each call constructs new SyncSettings, pulling the four dependencies in
   * constructor order.
   */
  @Override
  public final SyncSettings get() {
    return new SyncSettings(dataSourceProvider.get(), repositoryProvider.get(), settingsProvider.get(), userSettingsProvider.get());
  }
}
