/*
 * Dagger factory that assembles a CategoryRepositoryImpl from six sources: user attributes,
 * category preferences, settings, a clip cache, a clip source and per-user storage. Each get()
 * call fetches all six again and builds a separate repository, so nothing is cached here.
 */
package com.torsano.domain.repositories;

import com.torsano.cliprefactoring.data.datasource.clip.ClipApi;
import com.torsano.cliprefactoring.data.datasource.clip.ClipCacheDataSource;
import com.torsano.cliprefactoring.data.datasource.clip.ClipSource;
import com.torsano.data.settings.SettingsPort;
import com.torsano.data.storage.UserStorageResolver;
import com.torsano.device.userattibutes.UserAttributesStore;
import com.torsano.device.userattibutes.UserCategoryPreferences;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RepositoryFactory implements Factory {
    public final Provider userAttributesProvider;
    public final Provider categoryPreferencesProvider;
    public final Provider settingsProvider;
    public final Provider cacheSourceProvider;
    /**
     * Held as a ClipApi rather than a Provider. Its get() result is cast to ClipSource when the
     * repository is built.
     */
    public final ClipApi clipSourceFactory;
    public final Provider storageProvider;

    public RepositoryFactory(Provider userAttributesProvider, Provider categoryPreferencesProvider,
            Provider settingsProvider, Provider cacheSourceProvider, ClipApi clipSourceFactory,
            Provider storageProvider) {
        this.userAttributesProvider = userAttributesProvider;
        this.categoryPreferencesProvider = categoryPreferencesProvider;
        this.settingsProvider = settingsProvider;
        this.cacheSourceProvider = cacheSourceProvider;
        this.clipSourceFactory = clipSourceFactory;
        this.storageProvider = storageProvider;
    }

    @Override
    public final Object get() {
        // Dependencies are fetched in the same order they are passed to the CategoryRepositoryImpl
        // constructor. Any provider returning the wrong type fails with ClassCastException at its
        // cast.
        UserAttributesStore userAttributes = (UserAttributesStore) userAttributesProvider.get();
        UserCategoryPreferences categoryPreferences = (UserCategoryPreferences) categoryPreferencesProvider.get();
        SettingsPort settings = (SettingsPort) settingsProvider.get();
        ClipCacheDataSource cacheSource = (ClipCacheDataSource) cacheSourceProvider.get();
        ClipSource clipSource = (ClipSource) clipSourceFactory.get();
        UserStorageResolver storage = (UserStorageResolver) storageProvider.get();
        // The repository receives both user-attribute views: the UserAttributesStore and the
        // UserCategoryPreferences.
        return new CategoryRepositoryImpl(userAttributes, categoryPreferences, settings, cacheSource, clipSource, storage);
    }
}
