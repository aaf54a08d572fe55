/*
 * Builds StorytellerStoriesEntryPointViewModel objects for Dagger in the same way as the clips
 * factory, but with five dependencies. The constructor stores the providers. get() reads one value
 * from each and passes them to newInstance, which calls the view model constructor. create either
 * wraps javax.inject providers or passes Dagger providers through unchanged.
 */
package com.torsano.ui.compose.viewmodel;

import com.torsano.data.StorytellerStoriesDataModel;
import com.torsano.domain.usecases.analytics.AnalyticsTracker;
import com.torsano.ui.compose.components.cards.ActionManager;
import com.torsano.ui.list.StorytellerListViewDelegate;
import com.torsano.ui.search.SearchInput;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StorytellerStoriesEntryPointViewModel_Factory implements Factory<StorytellerStoriesEntryPointViewModel> {
  public final Provider<StorytellerListViewDelegate> delegateProvider;

  public final Provider<StorytellerStoriesDataModel> dataModelProvider;

  public final Provider<ActionManager> actionManagerProvider;

  public final Provider<AnalyticsTracker> analyticsUseCaseProvider;

  public final Provider<SearchInput> searchInputProvider;

  /**
   * Only stores the providers; nothing is resolved until get().
   */
  public StorytellerStoriesEntryPointViewModel_Factory(
      Provider<StorytellerListViewDelegate> delegateProvider,
      Provider<StorytellerStoriesDataModel> dataModelProvider,
      Provider<ActionManager> actionManagerProvider,
      Provider<AnalyticsTracker> analyticsUseCaseProvider,
      Provider<SearchInput> searchInputProvider) {
    this.delegateProvider = delegateProvider;
    this.dataModelProvider = dataModelProvider;
    this.actionManagerProvider = actionManagerProvider;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
    this.searchInputProvider = searchInputProvider;
  }

  @Override
  public StorytellerStoriesEntryPointViewModel get() {
    // The argument order is delegate, data model, action manager, analytics, search input. It
    // follows newInstance's parameters and differs from the clips factory, where search input
    // comes second. A new view model is built on every call.
    return newInstance(delegateProvider.get(), dataModelProvider.get(), actionManagerProvider.get(), analyticsUseCaseProvider.get(), searchInputProvider.get());
  }

  /**
   * Adapts each javax.inject provider with Providers.asDaggerProvider before building the factory.
   */
  public static StorytellerStoriesEntryPointViewModel_Factory create(
      javax.inject.Provider<StorytellerListViewDelegate> delegateProvider,
      javax.inject.Provider<StorytellerStoriesDataModel> dataModelProvider,
      javax.inject.Provider<ActionManager> actionManagerProvider,
      javax.inject.Provider<AnalyticsTracker> analyticsUseCaseProvider,
      javax.inject.Provider<SearchInput> searchInputProvider) {
    return new StorytellerStoriesEntryPointViewModel_Factory(Providers.asDaggerProvider(delegateProvider), Providers.asDaggerProvider(dataModelProvider), Providers.asDaggerProvider(actionManagerProvider), Providers.asDaggerProvider(analyticsUseCaseProvider), Providers.asDaggerProvider(searchInputProvider));
  }

  /**
   * Dagger providers go into the constructor unchanged.
   */
  public static StorytellerStoriesEntryPointViewModel_Factory create(
      Provider<StorytellerListViewDelegate> delegateProvider,
      Provider<StorytellerStoriesDataModel> dataModelProvider,
      Provider<ActionManager> actionManagerProvider,
      Provider<AnalyticsTracker> analyticsUseCaseProvider,
      Provider<SearchInput> searchInputProvider) {
    return new StorytellerStoriesEntryPointViewModel_Factory(delegateProvider, dataModelProvider, actionManagerProvider, analyticsUseCaseProvider, searchInputProvider);
  }

  /**
   * Builds the view model directly from resolved values.
   */
  public static StorytellerStoriesEntryPointViewModel newInstance(
      StorytellerListViewDelegate delegate, StorytellerStoriesDataModel dataModel,
      ActionManager actionManager, AnalyticsTracker analyticsUseCase, SearchInput searchInput) {
    return new StorytellerStoriesEntryPointViewModel(delegate, dataModel, actionManager, analyticsUseCase, searchInput);
  }
}
