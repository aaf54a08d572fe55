/*
 * Dagger factory that asks the injected Retrofit for a CardApi implementation; each get call
 * returns a newly created Retrofit proxy.
 */
package com.torsano.ui.di.modules

import com.torsano.remote.card.CardApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import retrofit2.Retrofit

internal class CardApiFactory(
    private val provider: Provider<@JvmSuppressWildcards Retrofit>
) : Factory<CardApi> {
    override fun get(): CardApi {
        return Preconditions.checkNotNullFromProvides(provider.get().create(CardApi::class.java))
    }
}
