/*
 * Dagger factory returning a new MarkPageAsReadHolder on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.domain.usecases.interactions.MarkPageAsReadUseCase;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MarkPageAsReadHolderFactory implements Factory<MarkPageAsReadHolder> {
    public final Provider markPageAsReadUseCaseProvider;

    public MarkPageAsReadHolderFactory(Provider markPageAsReadUseCaseProvider) {
        this.markPageAsReadUseCaseProvider = markPageAsReadUseCaseProvider;
    }

    @Override
    public final MarkPageAsReadHolder get() {
        return new MarkPageAsReadHolder((MarkPageAsReadUseCase) markPageAsReadUseCaseProvider.get());
    }
}
