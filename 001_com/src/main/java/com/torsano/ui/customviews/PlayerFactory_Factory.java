/*
 * Implements Factory<PlayerEventListener>: each get() builds a new PlayerEventListener from six
 * dependencies, drawn from the context factory and five providers. Nothing is cached, so every
 * call constructs fresh listener state.
 */
package com.torsano.ui.customviews;

import android.content.Context;

import androidx.media3.common.PriorityTaskManager;
import androidx.media3.datasource.cache.CacheDataSource;
import com.torsano.data.platform.LoggingService;
import com.torsano.data.preloading.PreloadManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PlayerFactory_Factory implements Factory<PlayerEventListener> {
  /**
   * Typed as a Factory rather than a Provider; it only needs get(), which Factory also exposes.
   */
  public final Factory<Context> contextProvider;

  /**
   * Holds the LoggingService passed as the listener's second argument.
   */
  public final Provider<LoggingService> platformInfoProvider;

  /**
   * Uses the dagger.internal Provider type, unlike the other javax.inject providers, but is read
   * the same way through get().
   */
  public final dagger.internal.Provider<PreloadManager> preloadManagerProvider;

  public final Provider<PriorityTaskManager> priorityTaskManagerProvider;

  public final Provider<CacheDataSource.Factory> cacheDataSourceFactoryProvider;

  public final Provider<CoroutineScope> scopeProvider;

  public PlayerFactory_Factory(Factory<Context> contextProvider,
      Provider<LoggingService> platformInfoProvider,
      dagger.internal.Provider<PreloadManager> preloadManagerProvider,
      Provider<PriorityTaskManager> priorityTaskManagerProvider,
      Provider<CacheDataSource.Factory> cacheDataSourceFactoryProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.platformInfoProvider = platformInfoProvider;
    this.preloadManagerProvider = preloadManagerProvider;
    this.priorityTaskManagerProvider = priorityTaskManagerProvider;
    this.cacheDataSourceFactoryProvider = cacheDataSourceFactoryProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public PlayerEventListener get() {
    // Resolves all six dependencies for each listener, in the listener constructor's argument
    // order.
    return new PlayerEventListener(contextProvider.get(), platformInfoProvider.get(), preloadManagerProvider.get(), priorityTaskManagerProvider.get(), cacheDataSourceFactoryProvider.get(), scopeProvider.get());
  }
}
