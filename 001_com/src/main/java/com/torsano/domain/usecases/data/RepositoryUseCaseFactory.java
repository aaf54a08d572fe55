/*
 * Supplies a CaptionInspectorLambda built on the stories repository from its provider.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryUseCaseFactory implements Factory<CaptionInspectorLambda> {
  public final Provider<StoriesRepository> repositoryProvider;

  public RepositoryUseCaseFactory(Provider<StoriesRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  /**
   * Each get constructs a new instance, consulting the repository provider anew every time.
   */
  @Override
  public final CaptionInspectorLambda get() {
    return new CaptionInspectorLambda(repositoryProvider.get());
  }
}
