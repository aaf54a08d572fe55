/*
 * Dependency-injection factory that builds a new SearchDataSource around whatever SearchApi its
 * provider yields on each get call.
 */
package com.torsano.remote.search;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchRepositoryFactory implements Factory<SearchDataSource> {
    public final Provider searchApiProvider;

    public SearchRepositoryFactory(Provider searchApiProvider) {
        this.searchApiProvider = searchApiProvider;
    }

    @Override
    public final SearchDataSource get() {
        return new SearchDataSource((SearchApi) searchApiProvider.get());
    }
}
