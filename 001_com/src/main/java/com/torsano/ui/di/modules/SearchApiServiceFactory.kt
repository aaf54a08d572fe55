/*
 * Creates the SearchApi implementation from the Retrofit instance, so search calls share its base
 * URL, client, converter and adapters; each get() yields a new proxy.
 */
package com.torsano.ui.di.modules

import com.torsano.remote.search.SearchApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import retrofit2.Retrofit
import javax.inject.Provider

public class SearchApiServiceFactory(
  public val retrofitProvider: Provider<Retrofit>
) : Factory<SearchApi> {
  public override fun `get`(): SearchApi {
    val retrofit = retrofitProvider.get()
    return Preconditions.checkNotNullFromProvides(retrofit.create(SearchApi::class.java))
  }
}
