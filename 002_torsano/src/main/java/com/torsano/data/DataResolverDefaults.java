/*
 * Dagger factory returning a new MergeStoriesWithAdsUseCase on each get(); it has no dependencies.
 */
package com.torsano.data;

import dagger.internal.Factory;

public final class DataResolverDefaults implements Factory<MergeStoriesWithAdsUseCase> {
    public static final DataResolverDefaults INSTANCE = new DataResolverDefaults();

    @Override
    public final MergeStoriesWithAdsUseCase get() {
        return new MergeStoriesWithAdsUseCase();
    }
}
