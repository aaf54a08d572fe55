/*
 * Dagger factory returning a new GamProviderUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.domain.ads.ports.AdPort;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GamProviderUseCaseFactory implements Factory<GamProviderUseCase> {
    public final Provider adPortProvider;

    public GamProviderUseCaseFactory(Provider adPortProvider) {
        this.adPortProvider = adPortProvider;
    }

    @Override
    public final GamProviderUseCase get() {
        return new GamProviderUseCase((AdPort) adPortProvider.get());
    }
}
