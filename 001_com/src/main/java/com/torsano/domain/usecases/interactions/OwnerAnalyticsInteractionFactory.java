/*
 * Builds an OwnerAnalyticsInteraction on each get() call. It pairs a StoriesSearchUseCase with an
 * AnalyticsSink, both fetched from the stored providers at call time.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.domain.usecases.analytics.AnalyticsSink;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OwnerAnalyticsInteractionFactory implements Factory {
  public final Provider<StoriesSearchUseCase> ownerProvider;

  /**
   * This field uses javax.inject.Provider, while ownerProvider uses the imported
   * dagger.internal.Provider. Both are read only through get().
   */
  public final javax.inject.Provider<AnalyticsSink> analyticsProvider;

  public OwnerAnalyticsInteractionFactory(Provider<StoriesSearchUseCase> ownerProvider,
      javax.inject.Provider<AnalyticsSink> analyticsProvider) {
    this.ownerProvider = ownerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public final Object get() {
    return new OwnerAnalyticsInteraction(ownerProvider.get(), analyticsProvider.get());
  }
}
