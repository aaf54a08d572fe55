/*
 * Dagger factory returning a new OrderStoriesInTheListUseCases on each get(); it has no dependencies.
 */
package com.torsano.domain.usecases.data;

import dagger.internal.Factory;

public final class OrderStoriesInTheListUseCasesFactory implements Factory<OrderStoriesInTheListUseCases> {
    public static final OrderStoriesInTheListUseCasesFactory INSTANCE = new OrderStoriesInTheListUseCasesFactory();

    @Override
    public final OrderStoriesInTheListUseCases get() {
        return new OrderStoriesInTheListUseCases();
    }
}
