/*
 * Dagger factory that assembles a new ClipRepositoryImpl on each get call from six injected
 * dependencies.
 */
package com.torsano.cliprefactoring.data.repository;

import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSource;
import com.torsano.cliprefactoring.data.datasource.clip.ClipFeedDataSource;
import com.torsano.data.settings.SettingsPort;
import com.torsano.data.storage.UserStorageResolver;
import com.torsano.device.userattibutes.UserCategoryPreferences;
import com.torsano.domain.repositories.UserAttributesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryFactory implements Factory<ClipRepositoryImpl> {
    public final Provider clipCache;
    public final Provider clipDataSource;
    public final Provider domainRepository;
    public final Provider settings;
    public final Provider storage;
    public final Provider userAttributes;

    public RepositoryFactory(Provider clipDataSource, Provider clipCache, Provider domainRepository, Provider storage, Provider settings, Provider userAttributes) {
        this.clipDataSource = clipDataSource;
        this.clipCache = clipCache;
        this.domainRepository = domainRepository;
        this.storage = storage;
        this.settings = settings;
        this.userAttributes = userAttributes;
    }

    @Override
    public final ClipRepositoryImpl get() {
        // Every dependency is fetched afresh on each call and cast to the type ClipRepositoryImpl
        // expects, in the order clipDataSource→ClipFeedDataSource, clipCache→ClipCacheDataSource,
        // domainRepository→UserAttributesRepository, storage→UserStorageResolver,
        // settings→SettingsPort, userAttributes→UserCategoryPreferences. If any provider yields
        // another type, ClassCastException is thrown before the repository is built.
        return new ClipRepositoryImpl((ClipFeedDataSource) this.clipDataSource.get(), (ClipCacheDataSource) this.clipCache.get(), (UserAttributesRepository) this.domainRepository.get(), (UserStorageResolver) this.storage.get(), (SettingsPort) this.settings.get(), (UserCategoryPreferences) this.userAttributes.get());
    }
}
