/*
 * Creates the ClipApi implementation from the supplied Retrofit, so every clip call uses that
 * instance's base URL, HTTP client, converters and call adapters.
 */
package com.torsano.ui.di.compose.clips

import com.torsano.cliprefactoring.data.remote.api.ClipApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import retrofit2.Retrofit

internal class ClipApiFactory(
  private val retrofitProvider: Provider<Retrofit>
) : Factory<ClipApi> {
  override fun `get`(): ClipApi {
    val retrofit = retrofitProvider.`get`()
    return Preconditions.checkNotNullFromProvides(retrofit.create(ClipApi::class.java))
  }
}
