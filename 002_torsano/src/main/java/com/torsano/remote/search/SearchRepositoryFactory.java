/*
 * Dependency-injection factory that builds a new SearchRepository around whatever SearchApi its
 * provider yields on each get call.
 */
package com.torsano.remote.search;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchRepositoryFactory implements Factory<SearchRepository> {
    public final Provider searchApiProvider;

    public SearchRepositoryFactory(Provider searchApiProvider) {
        this.searchApiProvider = searchApiProvider;
    }

    @Override
    public final SearchRepository get() {
        return new SearchRepository((SearchApi) searchApiProvider.get());
    }
}
