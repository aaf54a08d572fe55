/*
 * Dagger factory that builds a new ClipLocalStatusCache on every get call and asks the storage
 * provider for its ClipLocalStatusStoreService each time.
 */
package com.torsano.cliprefactoring.data.cache;

import com.torsano.data.storage.ClipLocalStatusStoreService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CacheFactory implements Factory<ClipLocalStatusCache> {
    public final Provider storage;

    public CacheFactory(Provider storage) {
        this.storage = storage;
    }

    @Override
    public final ClipLocalStatusCache get() {
        return new ClipLocalStatusCache((ClipLocalStatusStoreService) this.storage.get());
    }
}
