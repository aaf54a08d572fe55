/*
 * Dagger factory that asks the injected Retrofit for a StorytellerApi implementation on every get
 * call; Retrofit builds a new interface proxy on each create.
 */
package com.torsano.ui.di.modules

import com.torsano.remote.api.StorytellerApi
import dagger.internal.Factory
import dagger.internal.Preconditions
import dagger.internal.Provider
import retrofit2.Retrofit

internal class StoryApiFactory(
    private val provider: Provider<@JvmSuppressWildcards Retrofit>
) : Factory<StorytellerApi> {
    override fun get(): StorytellerApi {
        return Preconditions.checkNotNullFromProvides(provider.get().create(StorytellerApi::class.java))
    }
}
