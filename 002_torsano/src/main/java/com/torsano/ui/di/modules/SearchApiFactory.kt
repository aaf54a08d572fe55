/*
 * Produces the SearchApi implementation by letting the supplied Retrofit generate it, so searches
 * share that Retrofit's base URL and client.
 */
package com.torsano.ui.di.modules

import com.torsano.remote.search.SearchApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import retrofit2.Retrofit

internal class SearchApiFactory(
  private val retrofitProvider: Provider<Retrofit>
) : Factory<SearchApi> {
  override fun `get`(): SearchApi {
    val retrofit = retrofitProvider.`get`()
    return Preconditions.checkNotNullFromProvides(retrofit.create(SearchApi::class.java))
  }
}
