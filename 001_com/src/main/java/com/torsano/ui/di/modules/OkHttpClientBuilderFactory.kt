/*
 * Hands out a new OkHttpClient.Builder on each get() with 30-second connect and read timeouts, a
 * 15-second write timeout and the response cache, so interceptors one caller adds never reach
 * another caller's client.
 */
package com.torsano.ui.di.modules

import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import okhttp3.Cache
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

public class OkHttpClientBuilderFactory(
  public val diskCacheProvider: Provider<Cache>
) : Factory<OkHttpClient.Builder> {
  public override fun `get`(): OkHttpClient.Builder {
    val diskCache = diskCacheProvider.get()
    val builder = OkHttpClient.Builder()
    val unit = TimeUnit.SECONDS
    return Preconditions.checkNotNullFromProvides(builder
        .connectTimeout(30L, unit)
        .readTimeout(30L, unit)
        .writeTimeout(15L, unit)
        .cache(diskCache))
  }
}
