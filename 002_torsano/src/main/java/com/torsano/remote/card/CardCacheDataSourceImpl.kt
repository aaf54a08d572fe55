/*
 * Implements CardCacheDataSource over the given CardCacheStorage and adds no members of its own.
 */
package com.torsano.remote.card

internal class CardCacheDataSourceImpl(val cacheStorage: CardCacheStorage) : CardCacheDataSource
