/*
 * Creates the SettingsApi implementation from the Retrofit instance, so settings calls share its
 * base URL, client, converter and adapters; each get() yields a new proxy.
 */
package com.torsano.ui.di.modules

import com.torsano.remote.settings.SettingsApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import retrofit2.Retrofit
import javax.inject.Provider

public class SettingsApiServiceFactory(
  public val retrofitProvider: Provider<Retrofit>
) : Factory<SettingsApi> {
  public override fun `get`(): SettingsApi {
    val retrofit = retrofitProvider.get()
    return Preconditions.checkNotNullFromProvides(retrofit.create(SettingsApi::class.java))
  }
}
