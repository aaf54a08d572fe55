/*
 * Dagger factory returning a new GetNoAdUseCase on each get(); it has no dependencies.
 */
package com.torsano.domain.usecases.data;

import dagger.internal.Factory;

public final class DataDefaults implements Factory<GetNoAdUseCase> {
    public static final DataDefaults INSTANCE = new DataDefaults();

    @Override
    public final GetNoAdUseCase get() {
        return new GetNoAdUseCase();
    }
}
