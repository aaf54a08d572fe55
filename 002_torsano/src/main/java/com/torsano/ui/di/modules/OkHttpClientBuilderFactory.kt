/*
 * Prepares an unbuilt OkHttp builder with the disk cache and timeouts. It stays unbuilt so that
 * OkHttpClientFactory can add interceptors and a pool before build().
 */
package com.torsano.ui.di.modules

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

class OkHttpClientBuilderFactory(
  private val diskCacheProvider: Provider<Cache>
) : Factory<OkHttpClient.Builder> {
  override fun `get`(): OkHttpClient.Builder {
    val cache = diskCacheProvider.`get`()
    val unit = TimeUnit.SECONDS
    // Connecting and reading each wait up to 30 seconds, and writing gives up after 15.
    return Preconditions.checkNotNullFromProvides(
      OkHttpClient.Builder()
        .connectTimeout(30L, unit)
        .readTimeout(30L, unit)
        .writeTimeout(15L, unit)
        .cache(cache)
    )
  }
}
