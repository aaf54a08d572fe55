/*
 * Builds StorytellerClipsEntryPointViewModel objects for Dagger. The constructor only stores nine
 * providers. Each get() then asks every provider for one value and hands the values, in a fixed
 * order, to newInstance, which calls the view model constructor. The two create overloads differ
 * only in provider type: the javax.inject one wraps each argument with Providers.asDaggerProvider,
 * the other passes its providers straight through. The factory keeps no state besides these final
 * fields, so one factory can serve any number of get() calls.
 */
package com.torsano.ui.compose.viewmodel;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryWrapper;
import com.torsano.cliprefactoring.domain.usecase.clip.SearchClipFeedUseCase;
import com.torsano.data.StorytellerClipsDataModel;
import com.torsano.domain.settings.theme.ThemeSettingsProvider;
import com.torsano.domain.usecases.analytics.AnalyticsTracker;
import com.torsano.ui.list.StorytellerListViewDelegate;
import com.torsano.ui.search.SearchInput;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

/**
 * The scope metadata is empty and get() has no cache, so every call builds a new view model.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StorytellerClipsEntryPointViewModel_Factory implements Factory<StorytellerClipsEntryPointViewModel> {
  /**
   * Each field holds a provider rather than a value, so a dependency is resolved again on each
   * get(). Some names don't match their types: clipLoadUseCaseProvider supplies a
   * SearchClipFeedUseCase and clipEditUseCaseProvider supplies a ClipRepositoryWrapper.
   */
  public final Provider<StorytellerListViewDelegate> delegateProvider;

  public final Provider<SearchInput> searchInputProvider;

  public final Provider<StorytellerClipsDataModel> dataModelProvider;

  public final Provider<ClipKey> clipKeyProvider;

  public final Provider<ThemeSettingsProvider> themeSettingsProvider;

  public final Provider<ClipFeedUseCase> clipUseCaseProvider;

  public final Provider<SearchClipFeedUseCase> clipLoadUseCaseProvider;

  public final Provider<ClipRepositoryWrapper> clipEditUseCaseProvider;

  public final Provider<AnalyticsTracker> analyticsUseCaseProvider;

  /**
   * Storing the providers calls none of them, so no dependency is created until get() runs.
   */
  public StorytellerClipsEntryPointViewModel_Factory(
      Provider<StorytellerListViewDelegate> delegateProvider,
      Provider<SearchInput> searchInputProvider,
      Provider<StorytellerClipsDataModel> dataModelProvider, Provider<ClipKey> clipKeyProvider,
      Provider<ThemeSettingsProvider> themeSettingsProvider,
      Provider<ClipFeedUseCase> clipUseCaseProvider,
      Provider<SearchClipFeedUseCase> clipLoadUseCaseProvider,
      Provider<ClipRepositoryWrapper> clipEditUseCaseProvider,
      Provider<AnalyticsTracker> analyticsUseCaseProvider) {
    this.delegateProvider = delegateProvider;
    this.searchInputProvider = searchInputProvider;
    this.dataModelProvider = dataModelProvider;
    this.clipKeyProvider = clipKeyProvider;
    this.themeSettingsProvider = themeSettingsProvider;
    this.clipUseCaseProvider = clipUseCaseProvider;
    this.clipLoadUseCaseProvider = clipLoadUseCaseProvider;
    this.clipEditUseCaseProvider = clipEditUseCaseProvider;
    this.analyticsUseCaseProvider = analyticsUseCaseProvider;
  }

  @Override
  public StorytellerClipsEntryPointViewModel get() {
    // The arguments must follow newInstance's parameter order, because several are positional and
    // a swap of two same-typed slots would still compile. Java evaluates them left to right, so
    // each provider is called exactly once, from delegateProvider through
    // analyticsUseCaseProvider.
    return newInstance(delegateProvider.get(), searchInputProvider.get(), dataModelProvider.get(), clipKeyProvider.get(), themeSettingsProvider.get(), clipUseCaseProvider.get(), clipLoadUseCaseProvider.get(), clipEditUseCaseProvider.get(), analyticsUseCaseProvider.get());
  }

  /**
   * Overload for javax.inject providers: each one is adapted with Providers.asDaggerProvider
   * before the constructor stores it.
   */
  public static StorytellerClipsEntryPointViewModel_Factory create(
      javax.inject.Provider<StorytellerListViewDelegate> delegateProvider,
      javax.inject.Provider<SearchInput> searchInputProvider,
      javax.inject.Provider<StorytellerClipsDataModel> dataModelProvider,
      javax.inject.Provider<ClipKey> clipKeyProvider,
      javax.inject.Provider<ThemeSettingsProvider> themeSettingsProvider,
      javax.inject.Provider<ClipFeedUseCase> clipUseCaseProvider,
      javax.inject.Provider<SearchClipFeedUseCase> clipLoadUseCaseProvider,
      javax.inject.Provider<ClipRepositoryWrapper> clipEditUseCaseProvider,
      javax.inject.Provider<AnalyticsTracker> analyticsUseCaseProvider) {
    return new StorytellerClipsEntryPointViewModel_Factory(Providers.asDaggerProvider(delegateProvider), Providers.asDaggerProvider(searchInputProvider), Providers.asDaggerProvider(dataModelProvider), Providers.asDaggerProvider(clipKeyProvider), Providers.asDaggerProvider(themeSettingsProvider), Providers.asDaggerProvider(clipUseCaseProvider), Providers.asDaggerProvider(clipLoadUseCaseProvider), Providers.asDaggerProvider(clipEditUseCaseProvider), Providers.asDaggerProvider(analyticsUseCaseProvider));
  }

  /**
   * Overload for providers that are already dagger.internal.Provider, passed through unchanged.
   */
  public static StorytellerClipsEntryPointViewModel_Factory create(
      Provider<StorytellerListViewDelegate> delegateProvider,
      Provider<SearchInput> searchInputProvider,
      Provider<StorytellerClipsDataModel> dataModelProvider, Provider<ClipKey> clipKeyProvider,
      Provider<ThemeSettingsProvider> themeSettingsProvider,
      Provider<ClipFeedUseCase> clipUseCaseProvider,
      Provider<SearchClipFeedUseCase> clipLoadUseCaseProvider,
      Provider<ClipRepositoryWrapper> clipEditUseCaseProvider,
      Provider<AnalyticsTracker> analyticsUseCaseProvider) {
    return new StorytellerClipsEntryPointViewModel_Factory(delegateProvider, searchInputProvider, dataModelProvider, clipKeyProvider, themeSettingsProvider, clipUseCaseProvider, clipLoadUseCaseProvider, clipEditUseCaseProvider, analyticsUseCaseProvider);
  }

  /**
   * Lets callers that already hold the nine values build the view model without providers; get()
   * also goes through here.
   */
  public static StorytellerClipsEntryPointViewModel newInstance(
      StorytellerListViewDelegate delegate, SearchInput searchInput,
      StorytellerClipsDataModel dataModel, ClipKey clipKey, ThemeSettingsProvider themeSettings,
      ClipFeedUseCase clipUseCase, SearchClipFeedUseCase clipLoadUseCase,
      ClipRepositoryWrapper clipEditUseCase, AnalyticsTracker analyticsUseCase) {
    return new StorytellerClipsEntryPointViewModel(delegate, searchInput, dataModel, clipKey, themeSettings, clipUseCase, clipLoadUseCase, clipEditUseCase, analyticsUseCase);
  }
}
