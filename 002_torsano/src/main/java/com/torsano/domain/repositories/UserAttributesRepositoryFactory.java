/*
 * Dagger factory that builds a new CategoryRepositoryImpl, the UserAttributesRepository, on each
 * get call from the six dependencies its providers return, in the constructor's order.
 */
package com.torsano.domain.repositories;

import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSource;
import com.torsano.cliprefactoring.data.datasource.clip.ClipFeedDataSource;
import com.torsano.data.settings.SettingsRepository;
import com.torsano.data.storage.UserStorageResolver;
import com.torsano.device.userattibutes.UserAttributesStore;
import com.torsano.device.userattibutes.UserCategoryPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * The six provider fields use the raw Provider type, so nothing checks at construction that each
 * returns the type get casts it to; a mismatch surfaces only as a ClassCastException when get
 * runs.
 */
public final class UserAttributesRepositoryFactory implements Factory<UserAttributesRepository> {
    public final Provider userAttributesProvider;
    /**
     * Its value is cast to UserCategoryPreferences, the second argument of CategoryRepositoryImpl.
     */
    public final Provider followingsProvider;
    public final Provider settingsRepositoryProvider;
    public final Provider clipCacheProvider;
    /**
     * Its value is cast to ClipFeedDataSource.
     */
    public final Provider clipRemoteProvider;
    /**
     * Its value is cast to UserStorageResolver, the last argument.
     */
    public final Provider userServiceProvider;

    /**
     * Stores the providers without calling them or checking for null, so a null provider fails
     * only when get calls it.
     */
    public UserAttributesRepositoryFactory(Provider userAttributesProvider, Provider followingsProvider,
            Provider settingsRepositoryProvider, Provider clipCacheProvider, Provider clipRemoteProvider,
            Provider userServiceProvider) {
        this.userAttributesProvider = userAttributesProvider;
        this.followingsProvider = followingsProvider;
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.clipCacheProvider = clipCacheProvider;
        this.clipRemoteProvider = clipRemoteProvider;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public final UserAttributesRepository get() {
        // Java evaluates the arguments left to right, so if one provider throws, those before it
        // have already been called.
        return new CategoryRepositoryImpl((UserAttributesStore) userAttributesProvider.get(),
                (UserCategoryPreferences) followingsProvider.get(),
                (SettingsRepository) settingsRepositoryProvider.get(),
                (ClipCacheDataSource) clipCacheProvider.get(),
                (ClipFeedDataSource) clipRemoteProvider.get(),
                (UserStorageResolver) userServiceProvider.get());
    }
}
