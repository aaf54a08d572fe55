/*
 * Dependency scope for a single clip. The constructor stores the parent component and every
 * clip-specific input as final fields for bindings to read: the model, key, both themes, search
 * input, list position and extras.
 */
package com.torsano.ui.di;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.cliprefactoring.domain.model.clip.ClipModel;
import com.torsano.data.settings.theme.SettingsTheme;
import com.torsano.domain.entities.theme.builders.UiTheme;
import com.torsano.ui.di.compose.clips.ClipComponent;
import com.torsano.ui.search.SearchInput;

import java.util.Map;

public final class ClipsFeatureComponent implements ClipComponent {
  public final StorytellerComponent parent;

  public final ClipModel clipModel;

  public final ClipKey clipKey;

  public final UiTheme.Theme theme;

  public final SettingsTheme settingsTheme;

  public final SearchInput searchInput;

  /**
   * Boxed Integer, so it can hold null, and code that reads it must check before unboxing to an
   * int.
   */
  public final Integer position;

  public final Map extras;

  public ClipsFeatureComponent(
      StorytellerComponent parent,
      ClipModel clipModel,
      ClipKey clipKey,
      UiTheme.Theme theme,
      SettingsTheme settingsTheme,
      SearchInput searchInput,
      Integer position,
      Map extras) {
    this.parent = parent;
    this.clipModel = clipModel;
    this.clipKey = clipKey;
    this.theme = theme;
    this.settingsTheme = settingsTheme;
    this.searchInput = searchInput;
    this.position = position;
    this.extras = extras;
  }
}
