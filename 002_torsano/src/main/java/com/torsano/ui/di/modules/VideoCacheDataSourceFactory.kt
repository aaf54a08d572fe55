/*
 * Builds a cache-backed media data source factory whose misses go straight to the plain HTTP
 * source with no priority gating. CacheDataSourceFactory differs by routing misses through
 * PriorityDataSource.
 */
package com.torsano.ui.di.modules

import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider

class VideoCacheDataSourceFactory(
  private val videoCacheProvider: Provider<SimpleCache>,
  private val defaultHttpDataSourceFactoryProvider: Provider<DefaultHttpDataSource.Factory>
) : Factory<CacheDataSource.Factory> {
  override fun `get`(): CacheDataSource.Factory {
    val videoCache = videoCacheProvider.`get`()
    val defaultHttpDataSourceFactory = defaultHttpDataSourceFactoryProvider.`get`()
    // Uses the same SimpleCache type and flags as CacheDataSourceFactory, so when both are given
    // the same cache they read and write the same entries.
    val factory = CacheDataSource.Factory()
      .setCache(videoCache)
      .setUpstreamDataSourceFactory(defaultHttpDataSourceFactory)
      .setFlags(3)
    return Preconditions.checkNotNullFromProvides(factory)
  }
}
