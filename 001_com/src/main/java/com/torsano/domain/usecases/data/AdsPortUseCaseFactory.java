/*
 * Supplies an AdsPortUseCase wrapping the AdsPort its dagger.internal.Provider returns.
 */
package com.torsano.domain.usecases.data;

import com.torsano.domain.ads.ports.AdsPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AdsPortUseCaseFactory implements Factory<AdsPortUseCase> {
  public final Provider<AdsPort> adsPortProvider;

  public AdsPortUseCaseFactory(Provider<AdsPort> adsPortProvider) {
    this.adsPortProvider = adsPortProvider;
  }

  /**
   * Every get builds a new use case, which is also what the two settings factories receive through
   * their direct calls.
   */
  @Override
  public final AdsPortUseCase get() {
    return new AdsPortUseCase(adsPortProvider.get());
  }
}
