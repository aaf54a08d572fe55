/*
 * Dagger factory whose get() reads a StorageSource from storageProvider and returns a new
 * ClipMuteStateManager backed by it, one per call.
 */
package com.torsano.domain.audio;

import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClipMuteStateManagerFactory implements Factory<ClipMuteStateManager> {
    public final Provider storageProvider;

    public ClipMuteStateManagerFactory(Provider storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public final ClipMuteStateManager get() {
        StorageSource storage = (StorageSource) storageProvider.get();
        return new ClipMuteStateManager(storage);
    }
}
