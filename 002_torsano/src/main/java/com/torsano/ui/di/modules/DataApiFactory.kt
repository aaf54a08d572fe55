/*
 * Dagger factory that asks the injected Retrofit for a DataApi implementation; each get call
 * returns a newly created Retrofit proxy.
 */
package com.torsano.ui.di.modules

import com.torsano.data.remote.api.DataApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import retrofit2.Retrofit

internal class DataApiFactory(
    private val provider: Provider<@JvmSuppressWildcards Retrofit>
) : Factory<DataApi> {
    override fun get(): DataApi {
        return Preconditions.checkNotNullFromProvides(provider.get().create(DataApi::class.java))
    }
}
