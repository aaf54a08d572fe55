/*
 * Stores the parent component with a category and theme for bindings behind ClipsCategoryFeedApi.
 * Nothing is derived or built here; the three fields are set once and never change.
 */
package com.torsano.ui.di;

import com.torsano.domain.entities.StorytellerCategory;
import com.torsano.domain.entities.theme.builders.UiTheme;
import com.torsano.ui.di.compose.clips.ClipsCategoryFeedApi;

public final class CategoryFeedComponent implements ClipsCategoryFeedApi {
  public final StorytellerComponent parent;

  public final StorytellerCategory category;

  public final UiTheme.Theme theme;

  public CategoryFeedComponent(
      StorytellerComponent parent, StorytellerCategory category, UiTheme.Theme theme) {
    this.parent = parent;
    this.category = category;
    this.theme = theme;
  }
}
