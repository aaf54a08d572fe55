/*
 * Dagger factory that builds a new ClipAdsPresenter on each get call, passing it the analytics
 * port from the injected provider.
 */
package com.torsano.cliprefactoring.presentation;

import com.torsano.domain.usecases.analytics.ClipAdsAnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AnalyticsPresenterFactory implements Factory<ClipAdsPresenter> {
  public final Provider<? extends ClipAdsAnalyticsManager> analyticsProvider;

  public AnalyticsPresenterFactory(Provider<? extends ClipAdsAnalyticsManager> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public final ClipAdsPresenter get() {
    // The provider is asked each time, so each presenter gets whatever the provider returns then.
    ClipAdsAnalyticsManager analytics = analyticsProvider.get();
    return new ClipAdsPresenter(analytics);
  }
}
