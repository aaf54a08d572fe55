/*
 * Builds a new HomeUseCase on every get() call, asking the ContentRepository provider for its
 * repository at that moment rather than when the factory is constructed.
 */
package com.torsano.domain.usecases.home;

import com.torsano.domain.repository.HomeRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeUseCaseFactory implements Factory {
  public final Provider<? extends HomeRepository> repositoryProvider;

  public HomeUseCaseFactory(Provider<? extends HomeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public final Object get() {
    return new HomeUseCase(repositoryProvider.get());
  }
}
