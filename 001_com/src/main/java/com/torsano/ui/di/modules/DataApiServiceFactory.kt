/*
 * Turns the Retrofit instance into a DataApi implementation, so its calls go through that
 * instance's base URL, client, JSON converter and call adapters.
 */
package com.torsano.ui.di.modules

import com.torsano.data.remote.api.DataApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import retrofit2.Retrofit
import javax.inject.Provider

public class DataApiServiceFactory(
  public val retrofitProvider: Provider<Retrofit>
) : Factory<DataApi> {
  public override fun `get`(): DataApi {
    val retrofit = retrofitProvider.get()
    return Preconditions.checkNotNullFromProvides(retrofit.create(DataApi::class.java))
  }
}
