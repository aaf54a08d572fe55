/*
 * Dagger factory returning a new GetNoAdUseCase on each get(); it has no dependencies.
 */
package com.torsano.domain.usecases.data;

import dagger.internal.Factory;

public final class GetNoAdUseCaseFactory implements Factory<GetNoAdUseCase> {
    public static final GetNoAdUseCaseFactory INSTANCE = new GetNoAdUseCaseFactory();

    @Override
    public final GetNoAdUseCase get() {
        return new GetNoAdUseCase();
    }
}
