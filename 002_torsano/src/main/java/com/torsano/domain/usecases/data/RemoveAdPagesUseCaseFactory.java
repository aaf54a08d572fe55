/*
 * Dagger factory returning a new RemoveAdPagesUseCase on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.domain.usecases.data;

import com.torsano.data.StoriesDataModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RemoveAdPagesUseCaseFactory implements Factory<RemoveAdPagesUseCase> {
    public final Provider storiesDataModelProvider;

    public RemoveAdPagesUseCaseFactory(Provider storiesDataModelProvider) {
        this.storiesDataModelProvider = storiesDataModelProvider;
    }

    @Override
    public final RemoveAdPagesUseCase get() {
        return new RemoveAdPagesUseCase((StoriesDataModel) storiesDataModelProvider.get());
    }
}
