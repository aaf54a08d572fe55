/*
 * Makes the bottom-sheet API service from the supplied Retrofit. Each get() asks the provider for
 * Retrofit and returns a fresh create() proxy that shares that Retrofit's client and adapters.
 */
package com.torsano.ui.di.modules

import com.torsano.remote.bottomsheet.BottomSheetApiService
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import retrofit2.Retrofit

internal class BottomSheetApiFactory(
  private val retrofitProvider: Provider<Retrofit>
) : Factory<BottomSheetApiService> {
  override fun `get`(): BottomSheetApiService {
    val retrofit = retrofitProvider.`get`()
    return Preconditions.checkNotNullFromProvides(retrofit.create(BottomSheetApiService::class.java))
  }
}
