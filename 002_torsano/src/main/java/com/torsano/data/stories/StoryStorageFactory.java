/*
 * Creates a UserStatusCache around whatever StorageRepository the injected provider returns, and
 * builds a new cache on every get call.
 */
package com.torsano.data.stories;

import com.torsano.data.storage.StorageRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class StoryStorageFactory implements Factory<UserStatusCache> {

    public final Provider storageProvider;

    public StoryStorageFactory(Provider storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public final UserStatusCache get() {
        StorageRepository storageRepository = (StorageRepository) this.storageProvider.get();
        return new UserStatusCache(storageRepository);
    }
}
