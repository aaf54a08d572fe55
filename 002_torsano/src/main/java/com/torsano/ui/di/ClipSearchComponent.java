/*
 * Dependency scope for a clip search. It stores the parent component together with the query
 * string, clip key, search input, theme, autoplay flag and extras, all fixed at construction.
 */
package com.torsano.ui.di;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.domain.entities.theme.builders.UiTheme;
import com.torsano.ui.di.compose.clips.ClipSearchApi;
import com.torsano.ui.search.SearchInput;

import java.util.Map;

public final class ClipSearchComponent implements ClipSearchApi {
  public final StorytellerComponent parent;

  public final String query;

  public final ClipKey clipKey;

  public final SearchInput searchInput;

  public final UiTheme.Theme theme;

  /**
   * Boxed Boolean; unboxing it throws NullPointerException when it is null, so consumers must
   * null-check first.
   */
  public final Boolean autoPlay;

  public final Map<String, Object> extras;

  public ClipSearchComponent(
      StorytellerComponent parent,
      String query,
      ClipKey clipKey,
      SearchInput searchInput,
      UiTheme.Theme theme,
      Boolean autoPlay,
      Map<String, Object> extras) {
    this.parent = parent;
    this.query = query;
    this.clipKey = clipKey;
    this.searchInput = searchInput;
    this.theme = theme;
    this.autoPlay = autoPlay;
    this.extras = extras;
  }
}
