/*
 * Dagger factory returning a new CardRepositoryImpl over the remote and cache data sources on each
 * get().
 */
package com.torsano.remote.card

import dagger.internal.Factory
import dagger.internal.Provider

internal class CardRepositoryFactory(
    private val remoteDataSourceProvider: Provider<out CardRemoteDataSourceImpl>,
    private val cacheDataSourceProvider: Provider<out CardCacheDataSourceImpl>,
) : Factory<CardRepositoryImpl> {
    override fun get(): CardRepositoryImpl =
        CardRepositoryImpl(remoteDataSourceProvider.get(), cacheDataSourceProvider.get())
}
