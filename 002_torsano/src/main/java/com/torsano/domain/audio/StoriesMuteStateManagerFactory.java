/*
 * Dagger factory whose get() reads a StorageSource from storageProvider and returns a new
 * StoriesMuteStateManager backed by it, one per call.
 */
package com.torsano.domain.audio;

import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoriesMuteStateManagerFactory implements Factory<StoriesMuteStateManager> {
    public final Provider storageProvider;

    public StoriesMuteStateManagerFactory(Provider storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public final StoriesMuteStateManager get() {
        StorageSource storage = (StorageSource) storageProvider.get();
        return new StoriesMuteStateManager(storage);
    }
}
