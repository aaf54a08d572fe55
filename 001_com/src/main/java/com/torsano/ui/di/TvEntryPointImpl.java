/*
 * Implements TvClipDependencies by holding the app component, a label and a TV analytics tracker.
 * It stores them only and adds no behaviour.
 */
package com.torsano.ui.di;

import com.torsano.ui.di.compose.tv.TvClipDependencies;
import com.torsano.ui.tv.analytics.TvAnalyticsTracker;

public final class TvEntryPointImpl implements TvClipDependencies {
  public final AppComponent component;

  public final String label;

  public final TvAnalyticsTracker analyticsTracker;

  public TvEntryPointImpl(AppComponent component, String label,
      TvAnalyticsTracker analyticsTracker) {
    this.component = component;
    this.label = label;
    this.analyticsTracker = analyticsTracker;
  }
}
