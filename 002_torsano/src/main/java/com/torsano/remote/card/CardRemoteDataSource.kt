package com.torsano.remote.card

import com.torsano.remote.dtos.card.CardCollectionDto

// Fetches a card collection from the API; null when the server sent none.
internal interface CardRemoteDataSource {
    suspend fun getCards(id: String): CardCollectionDto?
}
