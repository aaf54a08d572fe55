/*
 * Dagger factory whose get() reads a StorageSource from storageProvider and returns a new
 * CardsMuteStateManager backed by it, one per call.
 */
package com.torsano.domain.audio;

import com.torsano.data.storage.StorageSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CardsMuteStateManagerFactory implements Factory<CardsMuteStateManager> {
    public final Provider storageProvider;

    public CardsMuteStateManagerFactory(Provider storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public final CardsMuteStateManager get() {
        StorageSource storage = (StorageSource) storageProvider.get();
        return new CardsMuteStateManager(storage);
    }
}
