/*
 * Builds a new HomeUseCase on every get() call, asking the ContentRepository provider for its
 * repository at that moment rather than when the factory is constructed.
 */
package com.torsano.domain.usecases.home;

import com.torsano.domain.repository.ContentRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeUseCaseFactory implements Factory {
  public final Provider<ContentRepository> repositoryProvider;

  public HomeUseCaseFactory(Provider<ContentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public final Object get() {
    return new HomeUseCase(repositoryProvider.get());
  }
}
