/*
 * Builds a StorytellerPlayerImpl from six supplied dependencies whenever get() is called. Because
 * the class implements the raw Factory type, get() returns Object, and callers must cast the
 * result.
 */
package com.torsano.ui.customviews;

import android.content.Context;

import androidx.media3.common.PriorityTaskManager;
import androidx.media3.datasource.cache.CacheDataSource;
import com.torsano.data.platform.BaseLogger;
import com.torsano.data.preloading.VideoPreloadServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class StorytellerPlayerImplFactory implements Factory<StorytellerPlayerImpl> {
  /**
   * The first dependency comes from a Factory, while the other five come from Providers. All six
   * are read the same way, through get().
   */
  public final Factory<Context> arg0Provider;

  public final Provider<BaseLogger> arg1Provider;

  public final Provider<VideoPreloadServiceImpl> arg2Provider;

  public final Provider<PriorityTaskManager> arg3Provider;

  public final Provider<CacheDataSource.Factory> arg4Provider;

  public final Provider<CoroutineScope> arg5Provider;

  public StorytellerPlayerImplFactory(Factory<Context> arg0Provider, Provider<BaseLogger> arg1Provider,
      Provider<VideoPreloadServiceImpl> arg2Provider,
      Provider<PriorityTaskManager> arg3Provider,
      Provider<CacheDataSource.Factory> arg4Provider,
      Provider<CoroutineScope> arg5Provider) {
    this.arg0Provider = arg0Provider;
    this.arg1Provider = arg1Provider;
    this.arg2Provider = arg2Provider;
    this.arg3Provider = arg3Provider;
    this.arg4Provider = arg4Provider;
    this.arg5Provider = arg5Provider;
  }

  @Override
  public final StorytellerPlayerImpl get() {
    // The arguments are passed by position in the order arg0 to arg5. A new player is constructed
    // on each call, and no result is kept.
    return new StorytellerPlayerImpl(arg0Provider.get(), arg1Provider.get(), arg2Provider.get(), arg3Provider.get(), arg4Provider.get(), arg5Provider.get());
  }
}
