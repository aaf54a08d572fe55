/*
 * Dagger factory returning the InitialPageSelector object on each get(); it has no dependencies.
 */
package com.torsano.domain.usecases.data;

import dagger.internal.Factory;

public final class InitialPageSelectorFactory implements Factory<InitialPageSelector> {
    public static final InitialPageSelectorFactory INSTANCE = new InitialPageSelectorFactory();

    @Override
    public final InitialPageSelector get() {
        return InitialPageSelector.INSTANCE;
    }
}
