/*
 * Builds a SearchContext on demand for dependency injection, taking a SearchApi, user attributes
 * and a UserStorageResolver from its three providers each time get is called.
 */
package com.torsano.remote.search;

import com.torsano.data.storage.UserStorageResolver;
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchViewModelFactory implements Factory<SearchContext> {
    public final Provider searchApiProvider;

    public final Provider attributesProvider;

    public final Provider storageProvider;

    public SearchViewModelFactory(Provider searchApiProvider,
                                  Provider attributesProvider,
                                  Provider storageProvider) {
        this.searchApiProvider = searchApiProvider;
        this.attributesProvider = attributesProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public final SearchContext get() {
        // Each call reads all three providers again and returns a new view model. If a provider
        // yields a different type, the cast throws ClassCastException.
        return new SearchContext((SearchApi) searchApiProvider.get(), (StorytellerUserAttributes) attributesProvider.get(), (UserStorageResolver) storageProvider.get());
    }
}
