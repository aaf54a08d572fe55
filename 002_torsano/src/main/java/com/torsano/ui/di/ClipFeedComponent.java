/*
 * Dependency scope for a clip feed. The constructor records the parent component plus the feed's
 * source id, starting clip key, feed model, search input, theme, autoplay flag, opened reason,
 * presentation state and ad configuration. Nothing is built eagerly; the final fields are the
 * inputs that bindings behind ClipFeedApi draw on.
 */
package com.torsano.ui.di;

import com.torsano.Storyteller;
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel;
import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.cliprefactoring.presentation.model.ClipScreenState;
import com.torsano.domain.entities.OpenedReason;
import com.torsano.domain.entities.theme.builders.UiTheme;
import com.torsano.ui.di.compose.clips.ClipFeedApi;
import com.torsano.ui.search.SearchInput;

public final class ClipFeedComponent implements ClipFeedApi {
  public final StorytellerComponent parent;

  public final String sourceId;

  public final ClipKey clipKey;

  public final ClipFeedModel feedModel;

  public final SearchInput searchInput;

  public final UiTheme.Theme theme;

  /**
   * Boxed Boolean, so null is possible alongside true and false, and unboxing a null value throws
   * NullPointerException.
   */
  public final Boolean autoPlay;

  public final OpenedReason openedReason;

  public final ClipScreenState presentationModel;

  /**
   * Nested configuration type from the top-level Storyteller class, stored as passed in.
   */
  public final Storyteller.StorytellerClipsAdConfiguration adConfiguration;

  public ClipFeedComponent(
      StorytellerComponent parent,
      String sourceId,
      ClipKey clipKey,
      ClipFeedModel feedModel,
      SearchInput searchInput,
      UiTheme.Theme theme,
      Boolean autoPlay,
      OpenedReason openedReason,
      ClipScreenState presentationModel,
      Storyteller.StorytellerClipsAdConfiguration adConfiguration) {
    this.parent = parent;
    this.sourceId = sourceId;
    this.feedModel = feedModel;
    this.clipKey = clipKey;
    this.searchInput = searchInput;
    this.theme = theme;
    this.autoPlay = autoPlay;
    this.openedReason = openedReason;
    this.presentationModel = presentationModel;
    this.adConfiguration = adConfiguration;
  }
}
