/*
 * Dagger factory returning a new StoriesPagesUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesDataModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Combines the stories data model with a MarkPageAsReadHolder, whose own factory in this package
 * returns a new holder per get(), each over a MarkPageAsReadUseCase.
 */
public final class StoriesPagesUseCaseFactory implements Factory<StoriesPagesUseCase> {
    public final Provider storiesDataModelProvider;
    public final Provider markPageAsReadHolderProvider;

    /**
     * Stored with no checks.
     */
    public StoriesPagesUseCaseFactory(Provider storiesDataModelProvider, Provider markPageAsReadHolderProvider) {
        this.storiesDataModelProvider = storiesDataModelProvider;
        this.markPageAsReadHolderProvider = markPageAsReadHolderProvider;
    }

    @Override
    public final StoriesPagesUseCase get() {
        // Data model first, holder second; a wrong type from either raw provider throws
        // ClassCastException here.
        return new StoriesPagesUseCase((StoriesDataModel) storiesDataModelProvider.get(), (MarkPageAsReadHolder) markPageAsReadHolderProvider.get());
    }
}
