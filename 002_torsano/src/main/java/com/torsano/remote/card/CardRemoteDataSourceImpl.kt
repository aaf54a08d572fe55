/*
 * Fetches a card collection by id through the card API and unwraps the result. Each call sends the
 * formatted custom user attributes and the value that getExternalUserIdIfEnabled returns.
 */
package com.torsano.remote.card

import com.torsano.data.storage.UserStorageResolver
import com.torsano.domain.usecases.attributes.StorytellerUserAttributes
import com.torsano.domain.usecases.attributes.formatCustomAttributes
import com.torsano.remote.common.unwrap

internal class CardRemoteDataSourceImpl(
    private val cardApiService: CardApi,
    private val userAttributes: StorytellerUserAttributes,
    private val userService: UserStorageResolver,
) : CardRemoteDataSource {

    override suspend fun getCards(id: String) = userService.getExternalUserIdIfEnabled().let {
        cardApiService.getCards(
            id,
            userAttributes.customAttributes.mapNotNull { (key, value) -> value?.let { key to it } }.toMap().formatCustomAttributes(),
            it,
        ).unwrap()
    }
}
