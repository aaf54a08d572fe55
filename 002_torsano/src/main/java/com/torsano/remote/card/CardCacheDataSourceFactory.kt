/*
 * Dagger factory for the card cache data source over the storage its provider gives.
 */
package com.torsano.remote.card

import dagger.internal.Factory
import dagger.internal.Provider

internal class CardCacheDataSourceFactory(
    private val cacheStorageProvider: Provider<out CardCacheStorage>
) : Factory<CardCacheDataSourceImpl> {
    override fun get(): CardCacheDataSourceImpl = CardCacheDataSourceImpl(cacheStorageProvider.get())
}
