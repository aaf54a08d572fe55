/*
 * Supplies a LocalDataStore built around the InteractionsUseCase that its provider returns.
 */
package com.torsano.domain.usecases.data;

import com.torsano.domain.usecases.interactions.InteractionsUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InteractionUseCaseFactory implements Factory<LocalDataStore> {
  public final Provider<InteractionsUseCase> interactionProvider;

  public InteractionUseCaseFactory(Provider<InteractionsUseCase> interactionProvider) {
    this.interactionProvider = interactionProvider;
  }

  /**
   * Each call constructs a new LocalDataStore; this factory caches nothing between calls.
   */
  @Override
  public final LocalDataStore get() {
    return new LocalDataStore(interactionProvider.get());
  }
}
