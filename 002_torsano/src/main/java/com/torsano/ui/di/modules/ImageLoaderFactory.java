/*
 * Builds a Coil ImageLoader by taking a Context, an OkHttpClient.Builder, a memory cache and a
 * disk cache from their providers and passing them to ImageLoaderModule.newImageLoader. Each get
 * call asks every provider again, so each call builds a new loader. The parts it receives are
 * shared only where the providers themselves return shared objects.
 */
package com.torsano.ui.di.modules;

import android.content.Context;

import coil.ImageLoader;
import coil.disk.DiskCache;
import coil.memory.MemoryCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;


public final class ImageLoaderFactory implements Factory<ImageLoader> {

    /**
     * Stored as a Factory but cast to Provider when read in get, so the object passed in must
     * implement both.
     */
    public final Factory contextProvider;

    public final OkHttpClientBuilderFactory okHttpBuilderProvider;

    public final Provider memoryCacheProvider;

    public final Provider diskCacheProvider;

    public ImageLoaderFactory(Factory contextProvider, OkHttpClientBuilderFactory okHttpBuilderProvider, Provider memoryCacheProvider, Provider diskCacheProvider) {
        this.contextProvider = contextProvider;
        this.okHttpBuilderProvider = okHttpBuilderProvider;
        this.memoryCacheProvider = memoryCacheProvider;
        this.diskCacheProvider = diskCacheProvider;
    }

    @Override
    public ImageLoader get() {
        return Preconditions.checkNotNullFromProvides(ImageLoaderModule.newImageLoader((Context) ((Provider) contextProvider).get(), okHttpBuilderProvider.get(), (MemoryCache) memoryCacheProvider.get(), (DiskCache) diskCacheProvider.get()));
    }
}
