/*
 * Produces the remote settings API by letting the supplied Retrofit generate it. Each get()
 * returns a new proxy bound to that Retrofit's configuration.
 */
package com.torsano.ui.di.modules

import com.torsano.remote.settings.RemoteSettingsApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import retrofit2.Retrofit

internal class SettingsApiFactory(
  private val retrofitProvider: Provider<Retrofit>
) : Factory<RemoteSettingsApi> {
  override fun `get`(): RemoteSettingsApi {
    val retrofit = retrofitProvider.`get`()
    return Preconditions.checkNotNullFromProvides(retrofit.create(RemoteSettingsApi::class.java))
  }
}
