/*
 * Builds a SheetStateSyncEffect from a category repository and a coroutine scope, each drawn from
 * its own provider.
 */
package com.torsano.domain.usecases.attributes;

import com.torsano.domain.repositories.UserAttributesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ScopedRepoUseCaseFactory implements Factory<SheetStateSyncEffect> {
  public final Provider<UserAttributesRepository> repositoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public ScopedRepoUseCaseFactory(Provider<UserAttributesRepository> repositoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.repositoryProvider = repositoryProvider;
    this.scopeProvider = scopeProvider;
  }

  /**
   * Every get call constructs a new effect, asking the repository provider first and the scope
   * provider second, in constructor argument order.
   */
  @Override
  public final SheetStateSyncEffect get() {
    return new SheetStateSyncEffect(repositoryProvider.get(), scopeProvider.get());
  }
}
