/*
 * Dagger factory for the card cache storage: an in-memory store, one per get().
 */
package com.torsano.remote.card

import dagger.internal.Factory

internal class CardCacheStorageFactory : Factory<CardCacheStorage> {
    override fun get(): CardCacheStorage = InMemoryCardCacheStorage()

    companion object {
        @JvmField
        val INSTANCE = CardCacheStorageFactory()
    }
}
