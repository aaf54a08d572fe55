/*
 * Dependency scope that stores the parent component, a title and the ClipTvAnalyticsService passed
 * in. It creates nothing itself, so the analytics instance is whatever the caller supplied.
 */
package com.torsano.ui.di;

import com.torsano.ui.di.compose.tv.TvAnalyticsApi;
import com.torsano.ui.tv.analytics.ClipTvAnalyticsService;

public final class TvAnalyticsComponent implements TvAnalyticsApi {
  public final StorytellerComponent parent;

  public final String title;

  public final ClipTvAnalyticsService analytics;

  public TvAnalyticsComponent(
      StorytellerComponent parent, String title, ClipTvAnalyticsService analytics) {
    this.parent = parent;
    this.title = title;
    this.analytics = analytics;
  }
}
