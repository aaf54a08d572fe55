/*
 * Card collections by id; CardRepositoryImpl implements it over the remote and cache sources.
 */
package com.torsano.domain.repository

import com.torsano.domain.entities.card.CardCollectionModel

interface CardRepository {
    suspend fun getCardCollection(id: String): CardCollectionModel?
}
