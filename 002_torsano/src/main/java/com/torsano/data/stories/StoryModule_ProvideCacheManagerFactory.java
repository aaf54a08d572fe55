/*
 * Dagger factory returning a new, empty in-memory votes store (StoryIdSet) on each get().
 */
package com.torsano.data.stories;

import dagger.internal.Factory;

public final class StoryModule_ProvideCacheManagerFactory implements Factory<InMemoryVotesService> {
    public static final StoryModule_ProvideCacheManagerFactory INSTANCE = new StoryModule_ProvideCacheManagerFactory();

    @Override
    public final InMemoryVotesService get() {
        return new StoryIdSet();
    }
}
