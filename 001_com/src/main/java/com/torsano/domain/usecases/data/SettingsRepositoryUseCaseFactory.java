/*
 * Builds a HomeUpdateScope from the settings repository and the stories repository, each drawn
 * from its own provider.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesRepository;
import com.torsano.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsRepositoryUseCaseFactory implements Factory<HomeUpdateScope> {
  /**
   * Typed as dagger.internal.Provider while the repository field uses javax.inject.Provider; the
   * constructor enforces the same split.
   */
  public final Provider<SettingsRepository> settingsProvider;

  public final javax.inject.Provider<StoriesRepository> repositoryProvider;

  public SettingsRepositoryUseCaseFactory(Provider<SettingsRepository> settingsProvider,
      javax.inject.Provider<StoriesRepository> repositoryProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each call constructs a new HomeUpdateScope, requesting the settings repository before the
   * stories repository.
   */
  @Override
  public final HomeUpdateScope get() {
    return new HomeUpdateScope(settingsProvider.get(), repositoryProvider.get());
  }
}
