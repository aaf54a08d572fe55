/*
 * Dagger factory that creates a fresh ClipCacheSourceImpl on each get call from the ClipCache its
 * provider supplies; it keeps no instance between calls.
 */
package com.torsano.cliprefactoring.data.datasource.clip;

import com.torsano.cliprefactoring.data.cache.ClipCache;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClipDataSourceFactory implements Factory<ClipCacheSourceImpl> {
    public final Provider cache;

    public ClipDataSourceFactory(Provider cache) {
        this.cache = cache;
    }

    @Override
    public final ClipCacheSourceImpl get() {
        return new ClipCacheSourceImpl((ClipCache) this.cache.get());
    }
}
