/*
 * Dependency scope for the clips entry point that turns its stored inputs into a view model. The
 * constructor only keeps the search input, data model, list delegate and clip key.
 * createEntryPointViewModel then combines them with settings, clip repositories and analytics
 * taken from the parent component.
 */
package com.torsano.ui.di;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipFeedUseCase;
import com.torsano.cliprefactoring.domain.usecase.clip.ClipRepositoryWrapper;
import com.torsano.cliprefactoring.domain.usecase.clip.SearchClipFeedUseCase;
import com.torsano.data.StorytellerClipsDataModel;
import com.torsano.data.settings.SettingsPort;
import com.torsano.domain.settings.theme.ThemeSettingsProvider;
import com.torsano.ui.compose.viewmodel.StorytellerClipsEntryPointViewModel;
import com.torsano.ui.di.compose.clips.ClipsEntryPointApi;
import com.torsano.ui.list.StorytellerListViewDelegate;
import com.torsano.ui.search.SearchInput;

public final class ClipsEntryPointComponent implements ClipsEntryPointApi {
  public final StorytellerComponent parent;

  public final SearchInput searchInput;

  public final StorytellerClipsDataModel dataModel;

  public final StorytellerListViewDelegate listViewDelegate;

  public final ClipKey clipKey;

  public ClipsEntryPointComponent(
      StorytellerComponent parent,
      SearchInput searchInput,
      StorytellerClipsDataModel dataModel,
      StorytellerListViewDelegate listViewDelegate,
      ClipKey clipKey) {
    this.parent = parent;
    this.listViewDelegate = listViewDelegate;
    this.searchInput = searchInput;
    this.dataModel = dataModel;
    this.clipKey = clipKey;
  }

  /**
   * Each call returns a new view model. createClipRepository is called three times: once for the
   * feed use case, once for the search use case and once for the repository wrapper, so whether
   * they share a repository depends on the parent. The settings provider's result is cast to
   * SettingsPort, which throws ClassCastException if the parent binds another type.
   */
  public StorytellerClipsEntryPointViewModel createEntryPointViewModel() {
    return new StorytellerClipsEntryPointViewModel(listViewDelegate, searchInput, dataModel, clipKey, new ThemeSettingsProvider((SettingsPort) parent.settingsRepositoryProvider.get()), new ClipFeedUseCase(parent.createClipRepository()), new SearchClipFeedUseCase(parent.createClipRepository()), new ClipRepositoryWrapper(parent.createClipRepository()), parent.analyticsTrackerProvider.get());
  }
}
