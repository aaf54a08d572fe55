/*
 * Assembles a SettingsOptions object from seven dependencies: the settings repository, time
 * settings, a list header update scope, view options, a home pull refresh callback, an
 * AdsPortUseCase and a home view model factory. All but the ads use case arrive through providers.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsOptionsUseCaseFactory implements Factory<SettingsOptions> {
  /**
   * Typed as dagger.internal.Provider while the other provider fields use javax.inject.Provider,
   * so the constructor argument must match.
   */
  public final Provider<SettingsRepository> settingsProvider;

  public final javax.inject.Provider<TimeSettings> timeSettingsProvider;

  public final javax.inject.Provider<ListHeaderUpdateScope> headerUpdateScopeProvider;

  public final javax.inject.Provider<ViewOptions> viewOptionsProvider;

  public final javax.inject.Provider<HomePullRefreshCallback> pullRefreshCallbackProvider;

  /**
   * Kept as the concrete factory rather than a provider; its get always builds a new
   * AdsPortUseCase, so each SettingsOptions gets a separate one.
   */
  public final AdsPortUseCaseFactory adsPortUseCaseFactory;

  public final javax.inject.Provider<HomeViewModelFactory> viewModelFactoryProvider;

  public SettingsOptionsUseCaseFactory(Provider<SettingsRepository> settingsProvider,
      javax.inject.Provider<TimeSettings> timeSettingsProvider,
      javax.inject.Provider<ListHeaderUpdateScope> headerUpdateScopeProvider,
      javax.inject.Provider<ViewOptions> viewOptionsProvider,
      javax.inject.Provider<HomePullRefreshCallback> pullRefreshCallbackProvider,
      AdsPortUseCaseFactory adsPortUseCaseFactory,
      javax.inject.Provider<HomeViewModelFactory> viewModelFactoryProvider) {
    this.settingsProvider = settingsProvider;
    this.timeSettingsProvider = timeSettingsProvider;
    this.headerUpdateScopeProvider = headerUpdateScopeProvider;
    this.viewOptionsProvider = viewOptionsProvider;
    this.pullRefreshCallbackProvider = pullRefreshCallbackProvider;
    this.adsPortUseCaseFactory = adsPortUseCaseFactory;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Nothing is cached; each call fetches every dependency anew in constructor order.
   */
  @Override
  public final SettingsOptions get() {
    return new SettingsOptions(settingsProvider.get(), timeSettingsProvider.get(), headerUpdateScopeProvider.get(), viewOptionsProvider.get(), pullRefreshCallbackProvider.get(), adsPortUseCaseFactory.get(), viewModelFactoryProvider.get());
  }
}
