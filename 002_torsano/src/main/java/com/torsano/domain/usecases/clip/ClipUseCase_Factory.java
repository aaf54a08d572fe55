/*
 * Dagger factory that builds a new ClipStateUseCase on each get call from the preference store
 * its provider returns.
 */
package com.torsano.domain.usecases.clip;

import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClipUseCase_Factory implements Factory<ClipStateUseCase> {
    public final Provider preferenceServiceProvider;

    public ClipUseCase_Factory(Provider preferenceServiceProvider) {
        this.preferenceServiceProvider = preferenceServiceProvider;
    }

    @Override
    public final ClipStateUseCase get() {
        return new ClipStateUseCase((StorageSource) preferenceServiceProvider.get());
    }
}
