/*
 * Builds a cache data source factory that serves video bytes from the SimpleCache and fetches
 * misses through PriorityDataSource sources, so upstream reads are governed by the shared
 * PriorityTaskManager.
 */
package com.torsano.ui.di.modules

import androidx.media3.datasource.PriorityDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import javax.inject.Provider

public class VideoCacheDataSourceFactory(
  public val videoCacheProvider: Provider<SimpleCache>,
  public val priorityDataSourceFactoryProvider: dagger.internal.Provider<PriorityDataSource.Factory>
) : Factory<CacheDataSource.Factory> {
  public override fun `get`(): CacheDataSource.Factory {
    val videoCache = videoCacheProvider.get()
    val priorityDataSourceFactory = priorityDataSourceFactoryProvider.get()
    val factory = CacheDataSource.Factory()
        .setCache(videoCache)
        .setUpstreamDataSourceFactory(priorityDataSourceFactory)
        .setFlags(3)
    return Preconditions.checkNotNullFromProvides(factory)
  }
}
