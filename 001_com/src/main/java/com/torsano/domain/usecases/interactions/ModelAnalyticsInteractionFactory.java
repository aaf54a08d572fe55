/*
 * Builds a ModelAnalyticsInteraction on each get() call. It pairs a StoriesListUseCase, produced
 * by the stored StoriesListUseCaseFactory, with an AnalyticsSink from its provider.
 */
package com.torsano.domain.usecases.interactions;

import com.torsano.domain.usecases.analytics.AnalyticsSink;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ModelAnalyticsInteractionFactory implements Factory {
  public final StoriesListUseCaseFactory modelProvider;

  public final Provider<AnalyticsSink> analyticsProvider;

  public ModelAnalyticsInteractionFactory(StoriesListUseCaseFactory modelProvider,
      Provider<AnalyticsSink> analyticsProvider) {
    this.modelProvider = modelProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public final Object get() {
    // StoriesListUseCaseFactory.get() is declared to return Object, so the cast is needed; it
    // succeeds because that factory always builds a StoriesListUseCase.
    return new ModelAnalyticsInteraction((StoriesListUseCase) modelProvider.get(), analyticsProvider.get());
  }
}
