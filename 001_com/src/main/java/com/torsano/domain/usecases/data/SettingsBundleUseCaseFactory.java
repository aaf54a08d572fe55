/*
 * Assembles a SettingsBundle from seven dependencies: the settings repository, time and sync
 * settings, a bottom-sheet state saver, an item update scope, an AdsPortUseCase and a clip load
 * callback. Six come from providers, while the ads use case comes from a directly held
 * AdsPortUseCaseFactory.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.settings.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingsBundleUseCaseFactory implements Factory<SettingsBundle> {
  /**
   * Typed as dagger.internal.Provider, unlike the javax.inject.Provider fields below, so the
   * constructor needs that exact type here.
   */
  public final Provider<SettingsRepository> settingsProvider;

  public final javax.inject.Provider<TimeSettings> timeSettingsProvider;

  public final javax.inject.Provider<BottomSheetStateSaver> stateSaverProvider;

  public final javax.inject.Provider<SyncSettings> syncSettingsProvider;

  public final javax.inject.Provider<HomeItemUpdateScope> itemUpdateScopeProvider;

  /**
   * Held as the concrete factory, and its get always constructs a new AdsPortUseCase, so every
   * bundle receives its own ads use case instance.
   */
  public final AdsPortUseCaseFactory adsPortUseCaseFactory;

  public final javax.inject.Provider<ClipLoadCallback> clipLoadCallbackProvider;

  public SettingsBundleUseCaseFactory(Provider<SettingsRepository> settingsProvider,
      javax.inject.Provider<TimeSettings> timeSettingsProvider,
      javax.inject.Provider<BottomSheetStateSaver> stateSaverProvider,
      javax.inject.Provider<SyncSettings> syncSettingsProvider,
      javax.inject.Provider<HomeItemUpdateScope> itemUpdateScopeProvider,
      AdsPortUseCaseFactory adsPortUseCaseFactory,
      javax.inject.Provider<ClipLoadCallback> clipLoadCallbackProvider) {
    this.settingsProvider = settingsProvider;
    this.timeSettingsProvider = timeSettingsProvider;
    this.stateSaverProvider = stateSaverProvider;
    this.syncSettingsProvider = syncSettingsProvider;
    this.itemUpdateScopeProvider = itemUpdateScopeProvider;
    this.adsPortUseCaseFactory = adsPortUseCaseFactory;
    this.clipLoadCallbackProvider = clipLoadCallbackProvider;
  }

  @Override
  public final SettingsBundle get() {
    return new SettingsBundle(settingsProvider.get(), timeSettingsProvider.get(), stateSaverProvider.get(), syncSettingsProvider.get(), itemUpdateScopeProvider.get(), adsPortUseCaseFactory.get(), clipLoadCallbackProvider.get());
  }
}
