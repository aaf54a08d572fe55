/*
 * Builds the OkHttpClient for API calls from a fresh builder that already carries the timeouts and
 * response cache, adding Brotli decoding, the API interceptor and a pool that keeps no idle
 * connections.
 */
package com.torsano.ui.di

import com.torsano.remote.api.interceptors.StorytellerApiInterceptor
import com.torsano.ui.di.modules.OkHttpClientBuilderFactory
import dagger.internal.Factory
import dagger.internal.Preconditions
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import java.util.concurrent.TimeUnit
import javax.inject.Provider

public class HttpClientFactory(
    public val clientBuilderFactory: OkHttpClientBuilderFactory,
    public val storytellerApiInterceptorProvider: Provider<StorytellerApiInterceptor>
) : Factory<OkHttpClient> {
  public override fun `get`(): OkHttpClient {
    val builder = clientBuilderFactory.get()
    val storytellerApiInterceptor = storytellerApiInterceptorProvider.get()
    // Keeps no idle connections around
    val pool = ConnectionPool(0, 1, TimeUnit.NANOSECONDS)
    // Interceptors run in the order added, so the API interceptor sits inside the Brotli one and
    // sees each response before it is decompressed.
    return Preconditions.checkNotNullFromProvides(builder
        .addInterceptor(BrotliInterceptor)
        .addInterceptor(storytellerApiInterceptor)
        .connectionPool(pool)
        .build())
  }
}
