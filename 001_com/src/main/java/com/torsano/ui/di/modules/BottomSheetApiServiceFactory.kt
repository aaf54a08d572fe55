/*
 * Creates the BottomSheetApi implementation from the Retrofit instance, and every get() makes a
 * new proxy that routes through that Retrofit's base URL, converter and adapters.
 */
package com.torsano.ui.di.modules

import com.torsano.remote.bottomsheet.BottomSheetApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import retrofit2.Retrofit
import javax.inject.Provider

public class BottomSheetApiServiceFactory(
  public val retrofitProvider: Provider<Retrofit>
) : Factory<BottomSheetApi> {
  public override fun `get`(): BottomSheetApi {
    val retrofit = retrofitProvider.get()
    return Preconditions.checkNotNullFromProvides(retrofit.create(BottomSheetApi::class.java))
  }
}
