/*
 * Dependency scope for a TV card that stores the title, subtitle and clip key under the parent
 * component and owns one lazily cached binding.
 */
package com.torsano.ui.di;

import com.torsano.cliprefactoring.domain.model.clip.ClipKey;
import com.torsano.ui.DiConstants;
import com.torsano.ui.di.compose.tv.ClipTvComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class TvCardComponent implements ClipTvComponent {
  public final StorytellerComponent parent;

  public final String title;

  public final ClipKey clipKey;

  public final String subtitle;

  public final Provider tvProvider;

  /**
   * Subtitle comes before title in the parameter list, the reverse of the field order. Swapping
   * the two String arguments still compiles but mixes them up.
   */
  public TvCardComponent(
      StorytellerComponent parent,
      String subtitle,
      String title,
      ClipKey clipKey) {
    this.parent = parent;
    this.title = title;
    this.clipKey = clipKey;
    this.subtitle = subtitle;
    tvProvider = DoubleCheck.provider(DiConstants.INSTANCE);
  }
}
