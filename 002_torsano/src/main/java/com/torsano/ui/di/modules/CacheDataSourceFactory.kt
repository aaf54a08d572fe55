/*
 * Builds a cache-backed media data source factory. Reads are served from the SimpleCache, and
 * misses are fetched through a PriorityDataSource, so network loads for missing data follow the
 * priority task manager.
 */
package com.torsano.ui.di.modules

import androidx.media3.datasource.PriorityDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

class CacheDataSourceFactory(
  private val videoCacheProvider: Provider<SimpleCache>,
  private val priorityDataSourceFactoryProvider: Provider<PriorityDataSource.Factory>
) : Factory<CacheDataSource.Factory> {
  override fun `get`(): CacheDataSource.Factory {
    val videoCache = videoCacheProvider.`get`()
    val priorityDataSourceFactory = priorityDataSourceFactoryProvider.`get`()
    // Sets flags to 3, the same value VideoCacheDataSourceFactory uses; the two factories differ
    // only in their upstream source.
    val factory = CacheDataSource.Factory()
      .setCache(videoCache)
      .setUpstreamDataSourceFactory(priorityDataSourceFactory)
      .setFlags(3)
    return Preconditions.checkNotNullFromProvides(factory)
  }
}
