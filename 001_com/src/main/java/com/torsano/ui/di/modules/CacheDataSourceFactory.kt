/*
 * Builds a cache data source factory that reads video from the SimpleCache and, on a miss, fetches
 * straight over HTTP with no priority control, unlike VideoCacheDataSourceFactory, which wraps its
 * upstream in PriorityDataSource.
 */
package com.torsano.ui.di.modules

import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class CacheDataSourceFactory(
  public val videoCacheProvider: Provider<SimpleCache>,
  public val defaultHttpDataSourceFactoryProvider: Provider<DefaultHttpDataSource.Factory>
) : Factory<CacheDataSource.Factory> {
  public override fun `get`(): CacheDataSource.Factory {
    val videoCache = videoCacheProvider.get()
    val defaultHttpDataSourceFactory = defaultHttpDataSourceFactoryProvider.get()
    val factory = CacheDataSource.Factory()
        .setCache(videoCache)
        .setUpstreamDataSourceFactory(defaultHttpDataSourceFactory)
        .setFlags(3)
    return Preconditions.checkNotNullFromProvides(factory)
  }
}
