/*
 * Gives clips screens their view model by assembling it directly from per-screen values and from
 * dependencies pulled from the AppComponent. The constructor stores the screen values.
 * createViewModel then builds the theme settings, the three clip use cases and the analytics use
 * cases, and passes them in the same positional order that the generated clips factory uses.
 */
package com.torsano.ui.di;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUpdateCacheByViewedUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUpdateUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipSearchFeedGetUseCase;
import com.torsano.data.StorytellerClipsDataModel;
import com.torsano.data.settings.SettingsRepository;
import com.torsano.domain.settings.theme.ThemeSettingsProvider;
import com.torsano.domain.usecases.analytics.TileVisibleAnalyticsUseCases;
import com.torsano.ui.compose.viewmodel.StorytellerClipsEntryPointViewModel;
import com.torsano.ui.di.compose.clips.ClipsEntryPoint;
import com.torsano.ui.list.StorytellerListViewDelegate;
import com.torsano.ui.search.SearchInput;

public final class ClipsEntryPointImpl implements ClipsEntryPoint {
  public final AppComponent component;

  public final StorytellerListViewDelegate delegate;

  public final SearchInput searchInput;

  public final StorytellerClipsDataModel clipsDataModel;

  public final ClipKey clipKey;

  /**
   * The parameter order differs from the field order (searchInput comes before delegate), so
   * callers must follow this signature.
   */
  public ClipsEntryPointImpl(AppComponent component, SearchInput searchInput,
      StorytellerClipsDataModel clipsDataModel, StorytellerListViewDelegate delegate,
      ClipKey clipKey) {
    this.component = component;
    this.delegate = delegate;
    this.searchInput = searchInput;
    this.clipsDataModel = clipsDataModel;
    this.clipKey = clipKey;
  }

  /**
   * Each call builds a new view model. createClipRepository is called three times, once for each
   * use case, so whether they share a repository depends on that method. The casts are needed
   * because the component's providers return untyped values.
   */
  public final StorytellerClipsEntryPointViewModel createViewModel() {
    return new StorytellerClipsEntryPointViewModel(delegate, searchInput, clipsDataModel, clipKey,
        new ThemeSettingsProvider((SettingsRepository) component.settingsRepositoryProvider.get()),
        new ClipFeedUpdateUseCase(component.createClipRepository()),
        new ClipSearchFeedGetUseCase(component.createClipRepository()),
        new ClipFeedUpdateCacheByViewedUseCase(component.createClipRepository()),
        (TileVisibleAnalyticsUseCases) component.tileVisibleAnalyticsProvider.get());
  }
}
