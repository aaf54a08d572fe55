/*
 * Builds a Retrofit instance pointed at the backend for the current environment. It takes the
 * saved environment, or the default one when none is saved. It then combines the injected OkHttp
 * client, the JSON converter and two call adapters. The environment is read once per get(), so a
 * changed environment only affects Retrofit instances built afterward.
 */
package com.torsano.ui.di.modules

import com.torsano.data.storage.StorageSource
import com.torsano.data.storage.StorytellerPreferenceStore
import com.torsano.domain.entities.StorytellerEnvironment
import com.torsano.remote.common.adapters.ApiResponseCallAdapterFactory
import com.torsano.remote.common.adapters.StorytellerResultCallAdapterFactory
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

internal class RetrofitFactory(
  private val preferenceServiceProvider: Provider<out StorageSource>,
  private val okHttpClientProvider: Provider<OkHttpClient>,
  private val jsonProvider: Provider<Json>,
  private val coroutineScopeProvider: Provider<CoroutineScope>
) : Factory<Retrofit> {
  override fun `get`(): Retrofit {
    val preferenceService = preferenceServiceProvider.`get`()
    val okHttpClient = okHttpClientProvider.`get`()
    val json = jsonProvider.`get`()
    val coroutineScope = coroutineScopeProvider.`get`()
    // Unchecked cast: any StorageSource that is not a StorytellerPreferenceStore throws
    // ClassCastException here.
    val preferenceStore = preferenceService as StorytellerPreferenceStore
    // The saved environment; PRODUCTION when none is saved.
    val environment = preferenceStore.environment
    // Non-production environments use a prefixed host
    val host = if (environment != StorytellerEnvironment.PRODUCTION) {
      "${environment.serializedValue}.api.vendor.example"
    } else {
      "api.vendor.example"
    }
    val baseUrl = "https://$host"
    // Retrofit tries call adapter factories in the order they are added.
    // ApiResponseCallAdapterFactory gets the first chance at each method's return type, and
    // StorytellerResultCallAdapterFactory handles the types it declines.
    val retrofit = Retrofit.Builder()
      .baseUrl(baseUrl)
      .client(okHttpClient)
      .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
      .addCallAdapterFactory(ApiResponseCallAdapterFactory.create(coroutineScope))
      .addCallAdapterFactory(StorytellerResultCallAdapterFactory())
      .build()
    return Preconditions.checkNotNullFromProvides(retrofit)
  }
}
