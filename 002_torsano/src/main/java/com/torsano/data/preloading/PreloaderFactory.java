/*
 * Dagger factory that assembles a VideoPreloadServiceImpl from seven providers: two media3 cache data
 * source factories, an HTTP data source factory, a coroutine scope, a logger, a priority task
 * manager and the story data source. Each get call resolves every provider and builds a new
 * service.
 */
package com.torsano.data.preloading;

import androidx.media3.common.PriorityTaskManager;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;

import com.torsano.data.platform.BaseLogger;
import com.torsano.data.stories.UserStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PreloaderFactory implements Factory<VideoPreloadServiceImpl> {
  /**
   * cacheFactory and preloadCacheFactory share the same type, so only their position tells them
   * apart; keep them in this order both in the constructor and in the call to
   * VideoPreloadServiceImpl.
   */
  public final Provider<CacheDataSource.Factory> cacheFactory;

  public final Provider<CacheDataSource.Factory> preloadCacheFactory;

  public final Provider<DefaultHttpDataSource.Factory> httpFactory;

  public final Provider<CoroutineScope> scope;

  public final Provider<BaseLogger> logger;

  public final Provider<PriorityTaskManager> priorityManager;

  public final Provider<? extends UserStatusRepository> storiesRepo;

  public PreloaderFactory(Provider<CacheDataSource.Factory> cacheFactory,
      Provider<CacheDataSource.Factory> preloadCacheFactory,
      Provider<DefaultHttpDataSource.Factory> httpFactory, Provider<CoroutineScope> scope,
      Provider<BaseLogger> logger, Provider<PriorityTaskManager> priorityManager,
      Provider<? extends UserStatusRepository> storiesRepo) {
    this.cacheFactory = cacheFactory;
    this.preloadCacheFactory = preloadCacheFactory;
    this.httpFactory = httpFactory;
    this.scope = scope;
    this.logger = logger;
    this.priorityManager = priorityManager;
    this.storiesRepo = storiesRepo;
  }

  @Override
  public VideoPreloadServiceImpl get() {
    // Swapping the two cache factories here would still compile but would hand the service the
    // wrong cache for each role.
    return new VideoPreloadServiceImpl(cacheFactory.get(), preloadCacheFactory.get(), httpFactory.get(), scope.get(), logger.get(), priorityManager.get(), storiesRepo.get());
  }
}
