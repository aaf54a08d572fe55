/*
 * Dagger factory that builds an ImagePreloadService from a Context, the story data source and a
 * Coil ImageLoader.
 */
package com.torsano.data.preloading;

import android.content.Context;

import com.torsano.data.stories.UserStatusRepository;
import com.torsano.ui.common.CoilRequestWatcher;

import coil.ImageLoader;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImagePreloaderFactory implements Factory<ImagePreloadService> {
  public final Factory<Context> contextProvider;

  public final Provider<? extends UserStatusRepository> storiesRepo;

  public final Provider<ImageLoader> imageLoader;

  public ImagePreloaderFactory(Factory<Context> contextProvider,
      Provider<? extends UserStatusRepository> storiesRepo, Provider<ImageLoader> imageLoader) {
    this.contextProvider = contextProvider;
    this.storiesRepo = storiesRepo;
    this.imageLoader = imageLoader;
  }

  @Override
  public ImagePreloadService get() {
    // Unlike the other dependencies, the CoilRequestWatcher is created here rather than injected,
    // so each service built gets its own watcher.
    return new CoilPreloadCanceller(contextProvider.get(), storiesRepo.get(), new CoilRequestWatcher(), imageLoader.get());
  }
}
