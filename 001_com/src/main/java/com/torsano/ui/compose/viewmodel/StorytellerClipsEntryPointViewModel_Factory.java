/*
 * Builds StorytellerClipsEntryPointViewModel instances for the dependency graph by holding one
 * Provider per constructor argument and drawing a value from each of them on every get() call.
 * create only stores the providers and resolves nothing, so no dependency is built until get()
 * runs. newInstance is the direct constructor path: get() goes through it, and it can also be
 * called with values that are already resolved. All nine arguments are positional, so the order in
 * get(), newInstance and the view model constructor must stay aligned one to one.
 */
package com.torsano.ui.compose.viewmodel;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUpdateCacheByViewedUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUpdateUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSearchFeedGetUseCase;
import com.torsano.data.StorytellerClipsDataModel;
import com.torsano.domain.settings.theme.ThemeSettingsProvider;
import com.torsano.domain.usecases.analytics.TileVisibleAnalyticsUseCases;
import com.torsano.ui.list.StorytellerListViewDelegate;
import com.torsano.ui.search.SearchInput;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The empty scope and qualifier metadata match what get() does: it holds no cached instance and
 * builds a new view model on every call.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StorytellerClipsEntryPointViewModel_Factory implements Factory<StorytellerClipsEntryPointViewModel> {
  public final Provider<StorytellerListViewDelegate> delegateProvider;

  public final Provider<SearchInput> searchInputProvider;

  public final Provider<StorytellerClipsDataModel> clipsDataModelProvider;

  public final Provider<ClipKey> clipKeyProvider;

  public final Provider<ThemeSettingsProvider> themeSettingsProvider;

  /**
   * Supplies the ClipFeedUpdateUseCase that get() passes as the sixth argument,
   * clipFeedUpdateUseCase.
   */
  public final Provider<ClipFeedUpdateUseCase> clipOperationUseCaseProvider;

  /**
   * Supplies the ClipSearchFeedGetUseCase that get() passes as the seventh argument,
   * clipSearchFeedGetUseCase.
   */
  public final Provider<ClipSearchFeedGetUseCase> clipLoadUseCaseProvider;

  /**
   * Supplies the ClipFeedUpdateCacheByViewedUseCase that get() passes as the eighth argument.
   */
  public final Provider<ClipFeedUpdateCacheByViewedUseCase> clipUpdateUseCaseProvider;

  public final Provider<TileVisibleAnalyticsUseCases> analyticsUseCaseProvider;

  public StorytellerClipsEntryPointViewModel_Factory(
      Provider<StorytellerListViewDelegate> delegateProvider,
      Provider<SearchInput> searchInputProvider, Provider<StorytellerClipsDataModel> clipsDataModelProvider,
      Provider<ClipKey> clipKeyProvider, Provider<ThemeSettingsProvider> themeSettingsProvider,
      Provider<ClipFeedUpdateUseCase> clipOperationUseCaseProvider,
      Provider<ClipSearchFeedGetUseCase> clipLoadUseCaseProvider,
      Provider<ClipFeedUpdateCacheByViewedUseCase> clipUpdateUseCaseProvider,
      Provider<TileVisibleAnalyticsUseCases> analyticsUseCaseProvider) {
    this.delegateProvider = delegateProvider;
    this.searchInputProvider = searchInputProvider;
    this.clipsDataModelProvider = clipsDataModelProvider;
    this.clipKeyProvider = clipKeyProvider;
    this.themeSettingsProvider = themeSettingsProvider;
    this.clipOperationUseCaseProvider = clipOperationUseCaseProvider;
    this.clipLoadUseCaseProvider = clipLoadUseCaseProvider;
    this.clipUpdateUseCaseProvider = clipUpdateUseCaseProvider;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
  }

  @Override
  public StorytellerClipsEntryPointViewModel get() {
    // Calls each provider once per view model, in field order. Whether two view models share a
    // dependency depends on how that provider is scoped, not on this factory.
    return newInstance(delegateProvider.get(), searchInputProvider.get(), clipsDataModelProvider.get(), clipKeyProvider.get(), themeSettingsProvider.get(), clipOperationUseCaseProvider.get(), clipLoadUseCaseProvider.get(), clipUpdateUseCaseProvider.get(), analyticsUseCaseProvider.get());
  }

  /**
   * A static entry point for graph code. It only wraps the providers, so a provider that fails
   * will do so later, at get(), and not here.
   */
  public static StorytellerClipsEntryPointViewModel_Factory create(
      Provider<StorytellerListViewDelegate> delegateProvider,
      Provider<SearchInput> searchInputProvider, Provider<StorytellerClipsDataModel> clipsDataModelProvider,
      Provider<ClipKey> clipKeyProvider, Provider<ThemeSettingsProvider> themeSettingsProvider,
      Provider<ClipFeedUpdateUseCase> clipOperationUseCaseProvider,
      Provider<ClipSearchFeedGetUseCase> clipLoadUseCaseProvider,
      Provider<ClipFeedUpdateCacheByViewedUseCase> clipUpdateUseCaseProvider,
      Provider<TileVisibleAnalyticsUseCases> analyticsUseCaseProvider) {
    return new StorytellerClipsEntryPointViewModel_Factory(delegateProvider, searchInputProvider, clipsDataModelProvider, clipKeyProvider, themeSettingsProvider, clipOperationUseCaseProvider, clipLoadUseCaseProvider, clipUpdateUseCaseProvider, analyticsUseCaseProvider);
  }

  /**
   * Skips the providers entirely and forwards the values unchanged. Because the two SearchInput
   * and delegate types differ, a swapped argument fails to compile, but the three use cases must
   * still be passed in this exact order.
   */
  public static StorytellerClipsEntryPointViewModel newInstance(
      StorytellerListViewDelegate delegate, SearchInput searchInput,
      StorytellerClipsDataModel clipsDataModel, ClipKey clipKey, ThemeSettingsProvider themeSettings,
      ClipFeedUpdateUseCase clipFeedUpdateUseCase,
      ClipSearchFeedGetUseCase clipSearchFeedGetUseCase,
      ClipFeedUpdateCacheByViewedUseCase clipFeedUpdateCacheByViewedUseCase,
      TileVisibleAnalyticsUseCases analyticsUseCase) {
    return new StorytellerClipsEntryPointViewModel(delegate, searchInput, clipsDataModel, clipKey, themeSettings, clipFeedUpdateUseCase, clipSearchFeedGetUseCase, clipFeedUpdateCacheByViewedUseCase, analyticsUseCase);
  }
}
