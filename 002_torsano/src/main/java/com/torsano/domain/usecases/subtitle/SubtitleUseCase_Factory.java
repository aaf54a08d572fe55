/*
 * Dagger factory that builds a new SubtitleUseCases on each get call from the preference store
 * its provider returns.
 */
package com.torsano.domain.usecases.subtitle;

import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SubtitleUseCase_Factory implements Factory<SubtitleUseCases> {
    public final Provider preferenceServiceProvider;

    public SubtitleUseCase_Factory(Provider preferenceServiceProvider) {
        this.preferenceServiceProvider = preferenceServiceProvider;
    }

    @Override
    public final SubtitleUseCases get() {
        return new SubtitleUseCases((StorageSource) preferenceServiceProvider.get());
    }
}
