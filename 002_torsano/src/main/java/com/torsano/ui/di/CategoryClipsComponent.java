/*
 * Dependency scope for one StorytellerCategory and UiTheme.Theme under the parent component. The
 * constructor only stores them, so any binding reached through ClipsCategoryApi reads these three
 * final fields.
 */
package com.torsano.ui.di;

import com.torsano.domain.entities.StorytellerCategory;
import com.torsano.domain.entities.theme.builders.UiTheme;
import com.torsano.ui.di.compose.clips.ClipsCategoryApi;

public final class CategoryClipsComponent implements ClipsCategoryApi {
  public final StorytellerComponent parent;

  public final StorytellerCategory category;

  public final UiTheme.Theme theme;

  public CategoryClipsComponent(
      StorytellerComponent parent, StorytellerCategory category, UiTheme.Theme theme) {
    this.parent = parent;
    this.category = category;
    this.theme = theme;
  }
}
