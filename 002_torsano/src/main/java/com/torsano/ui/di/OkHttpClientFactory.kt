/*
 * Finishes the HTTP client. It takes the builder that OkHttpClientBuilderFactory prepared with
 * timeouts and a disk cache, adds Brotli decoding and the API-key interceptor, swaps in a
 * connection pool, and builds the client. Each get() builds a new client with its own pool.
 */
package com.torsano.ui.di

import com.torsano.remote.api.interceptors.ApiKeyInterceptor
import com.torsano.ui.di.modules.OkHttpClientBuilderFactory
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor

class OkHttpClientFactory(
  private val module: OkHttpClientBuilderFactory,
  private val interceptorProvider: Provider<ApiKeyInterceptor>
) : Factory<OkHttpClient> {
  override fun `get`(): OkHttpClient {
    val builder = module.`get`()
    val interceptor = interceptorProvider.`get`()
    // Idle connections are not kept alive
    val pool = ConnectionPool(0, 1L, TimeUnit.NANOSECONDS)
    // Interceptors run in the order they are added, so BrotliInterceptor wraps the API-key
    // interceptor and decodes a response only after that interceptor has returned it.
    // checkNotNullFromProvides throws instead of returning a null client.
    return Preconditions.checkNotNullFromProvides(
      builder.addInterceptor(BrotliInterceptor)
        .addInterceptor(interceptor)
        .connectionPool(pool)
        .build()
    )
  }
}
