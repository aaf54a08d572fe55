/*
 * Builds StorytellerStoriesEntryPointViewModel instances by holding one Provider per constructor
 * argument and resolving all five of them again on each get() call. create stores the providers
 * without resolving them. newInstance is the plain constructor path, used by get() and open to
 * callers that already hold the values. Here SearchInput comes last, whereas the clips factory
 * passes it second, so orders must not be copied between the two.
 */
package com.torsano.ui.compose.viewmodel;

import com.torsano.data.StorytellerStoriesDataModel;
import com.torsano.domain.usecases.analytics.TileVisibleAnalyticsUseCases;
import com.torsano.ui.compose.components.cards.ActionManager;
import com.torsano.ui.list.StorytellerListViewDelegate;
import com.torsano.ui.search.SearchInput;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * No instance is cached here, so each get() yields a separate view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StorytellerStoriesEntryPointViewModel_Factory implements Factory<StorytellerStoriesEntryPointViewModel> {
  public final Provider<StorytellerListViewDelegate> delegateProvider;

  public final Provider<StorytellerStoriesDataModel> storiesDataModelProvider;

  public final Provider<ActionManager> actionManagerProvider;

  public final Provider<TileVisibleAnalyticsUseCases> analyticsUseCaseProvider;

  /**
   * Passed as the fifth and final argument, after the analytics use cases.
   */
  public final Provider<SearchInput> searchInputProvider;

  public StorytellerStoriesEntryPointViewModel_Factory(
      Provider<StorytellerListViewDelegate> delegateProvider,
      Provider<StorytellerStoriesDataModel> storiesDataModelProvider,
      Provider<ActionManager> actionManagerProvider,
      Provider<TileVisibleAnalyticsUseCases> analyticsUseCaseProvider,
      Provider<SearchInput> searchInputProvider) {
    this.delegateProvider = delegateProvider;
    this.storiesDataModelProvider = storiesDataModelProvider;
    this.actionManagerProvider = actionManagerProvider;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    this.searchInputProvider = searchInputProvider;
  }

  @Override
  public StorytellerStoriesEntryPointViewModel get() {
    // Resolves the providers left to right in constructor order, and each call re-runs every
    // provider.
    return newInstance(delegateProvider.get(), storiesDataModelProvider.get(), actionManagerProvider.get(), analyticsUseCaseProvider.get(), searchInputProvider.get());
  }

  /**
   * Wraps the providers for later use. Nothing is resolved until get() is called.
   */
  public static StorytellerStoriesEntryPointViewModel_Factory create(
      Provider<StorytellerListViewDelegate> delegateProvider,
      Provider<StorytellerStoriesDataModel> storiesDataModelProvider,
      Provider<ActionManager> actionManagerProvider,
      Provider<TileVisibleAnalyticsUseCases> analyticsUseCaseProvider,
      Provider<SearchInput> searchInputProvider) {
    return new StorytellerStoriesEntryPointViewModel_Factory(delegateProvider, storiesDataModelProvider, actionManagerProvider, analyticsUseCaseProvider, searchInputProvider);
  }

  /**
   * Arguments go positionally into the view model constructor, so their order must match it
   * exactly.
   */
  public static StorytellerStoriesEntryPointViewModel newInstance(
      StorytellerListViewDelegate delegate, StorytellerStoriesDataModel storiesDataModel,
      ActionManager actionManager, TileVisibleAnalyticsUseCases analyticsUseCase,
      SearchInput searchInput) {
    return new StorytellerStoriesEntryPointViewModel(delegate, storiesDataModel, actionManager, analyticsUseCase, searchInput);
  }
}
