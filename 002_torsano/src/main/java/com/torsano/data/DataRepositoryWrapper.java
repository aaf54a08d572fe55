/*
 * Dagger factory returning a new PageNavigator on each get(), from its providers in the constructor's
 * argument order.
 */
package com.torsano.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DataRepositoryWrapper implements Factory<PageNavigator> {
    public final Provider storiesDataModelProvider;

    public DataRepositoryWrapper(Provider storiesDataModelProvider) {
        this.storiesDataModelProvider = storiesDataModelProvider;
    }

    @Override
    public final PageNavigator get() {
        return new PageNavigator((StoriesDataModel) storiesDataModelProvider.get());
    }
}
