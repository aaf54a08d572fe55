/*
 * Builds a new MediaPreloader on every get() from a context, an image preload service, a video
 * preload service and an image loader, each read from its provider at call time. It also adds a
 * CoilRequestWatcher that is constructed here directly rather than injected.
 */
package com.torsano.ui.common;

import android.content.Context;

import coil.ImageLoader;

import com.torsano.data.preloading.ImagePreloadService;
import com.torsano.data.preloading.VideoPreloadService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MediaPreloaderFactory implements Factory<MediaPreloader> {
    public final Factory<Context> contextProvider;
    public final Provider<? extends ImagePreloadService> preloadCacheProvider;
    public final Provider<? extends VideoPreloadService> preloadQueueProvider;
    public final Provider<ImageLoader> imageLoaderProvider;

    public MediaPreloaderFactory(Factory<Context> contextProvider, Provider<? extends ImagePreloadService> preloadCacheProvider,
                                Provider<? extends VideoPreloadService> preloadQueueProvider, Provider<ImageLoader> imageLoaderProvider) {
        this.contextProvider = contextProvider;
        this.preloadCacheProvider = preloadCacheProvider;
        this.preloadQueueProvider = preloadQueueProvider;
        this.imageLoaderProvider = imageLoaderProvider;
    }

    @Override
    public final MediaPreloader get() {
        // Arguments go in constructor order: context, image service, video service, watcher,
        // loader. Nothing is cached, so each call yields a separate preloader and a separate
        // watcher.
        return new MediaPreloader(contextProvider.get(), preloadCacheProvider.get(), preloadQueueProvider.get(), new CoilRequestWatcher(), imageLoaderProvider.get());
    }
}
