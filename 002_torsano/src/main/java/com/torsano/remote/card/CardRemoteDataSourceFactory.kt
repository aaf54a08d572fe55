/*
 * Dagger factory for the card remote data source: the card API, the user attributes and the user
 * storage come from their providers on each get().
 */
package com.torsano.remote.card

import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes
import dagger.internal.Factory
import dagger.internal.Provider

internal class CardRemoteDataSourceFactory(
    private val cardApiProvider: Provider<out CardApi>,
    private val userAttributesProvider: Provider<out StorytellerUserAttributes>,
    private val userStorageProvider: Provider<out UserStorageResolver>,
) : Factory<CardRemoteDataSourceImpl> {
    override fun get(): CardRemoteDataSourceImpl =
        CardRemoteDataSourceImpl(cardApiProvider.get(), userAttributesProvider.get(), userStorageProvider.get())
}
