/*
 * Dagger factory returning the InitialPageSelector object on each get(); it has no dependencies.
 */
package com.torsano.domain.usecases.data;

import dagger.internal.Factory;

public final class DataUseCaseDefaults implements Factory<InitialPageSelector> {
    public static final DataUseCaseDefaults INSTANCE = new DataUseCaseDefaults();

    @Override
    public final InitialPageSelector get() {
        return InitialPageSelector.INSTANCE;
    }
}
