/*
 * Builds the Retrofit instance behind the API services: it picks the host from the stored
 * environment, then wires in the OkHttp client, a JSON converter and two call adapter factories.
 */
package com.torsano.ui.di.modules

import com.torsano.data.storage.LocalStorage
import com.torsano.data.storage.LocalStorageImpl
import com.torsano.domain.entities.StorytellerEnvironment
import com.torsano.remote.common.adapters.ApiResponseCallAdapterFactory
import com.torsano.remote.common.adapters.StorytellerResultCallAdapterFactory
import dagger.internal.Factory
import dagger.internal.Preconditions
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import javax.inject.Provider

public class RetrofitFactory(
  public val preferenceServiceProvider: Provider<LocalStorage>,
  public val okHttpClientProvider: Provider<OkHttpClient>,
  public val jsonProvider: Provider<Json>,
  public val coroutineScopeProvider: Provider<CoroutineScope>
) : Factory<Retrofit> {
  public override fun `get`(): Retrofit {
    val preferenceService = preferenceServiceProvider.get()
    val okHttpClient = okHttpClientProvider.get()
    val json = jsonProvider.get()
    val coroutineScope = coroutineScopeProvider.get()
    val storage = preferenceService as LocalStorageImpl
    // A saved environment wins, and the default applies only when none is saved; the base URL is
    // fixed once built, so a later environment change needs a new Retrofit.
    val environment = storage.getSavedEnvironment() ?: storage.getDefaultEnvironment()
    // Non-production environments are served from a prefixed API host
    val host = if (environment != StorytellerEnvironment.PRODUCTION) {
      environment.serializedValue + ".api.vendor-host.example"
    } else {
      "api.vendor-host.example"
    }
    val baseUrl = "https://$host"
    val converterFactory = json.asConverterFactory("application/json".toMediaType())
    val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(converterFactory)
        .addCallAdapterFactory(ApiResponseCallAdapterFactory.create(coroutineScope))
        .addCallAdapterFactory(StorytellerResultCallAdapterFactory())
        .build()
    return Preconditions.checkNotNullFromProvides(retrofit)
  }
}
