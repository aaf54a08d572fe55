/*
 * Loads a card collection, refreshes each card's viewed and selected flags from the in-memory
 * cache, then orders the cards by the collection's ordering mode. AddViewedCardsUseCase and
 * AddSelectedCardsUseCase fill that cache, so ids must be added before calling here for the flags
 * to show. A missing collection yields null.
 */
package com.torsano.domain.usecases.card

import com.torsano.domain.entities.card.CardCollectionModel
import com.torsano.domain.entities.card.CardInteractionStatus
import com.torsano.domain.entities.card.CardModel
import com.torsano.domain.entities.card.CardOrdering
import com.torsano.remote.card.CardCacheDataSourceImpl
import com.torsano.remote.card.CardRepositoryImpl
import com.torsano.remote.card.InMemoryCardCacheStorage

internal class SortCardsUseCase(
    private val cardRepository: CardRepositoryImpl,
) {

    suspend fun sortCards(cardCollectionId: String): CardCollectionModel? {
        // A missing collection ends the call with null before any cache cast is attempted.
        val originalCardCollection: CardCollectionModel = cardRepository.getCardCollection(cardCollectionId) ?: return null
        val inMemoryCardCacheStorage: InMemoryCardCacheStorage =
            (cardRepository.cardCacheDataSource as CardCacheDataSourceImpl).cacheStorage
                as InMemoryCardCacheStorage
        // Rebuilds every card with all fields copied except its interaction status, which comes
        // from id membership in the cache. For example, id "a" present only in viewedCardIds gives
        // CardInteractionStatus(true, false).
        val cacheAndViewedStateUpdatedCards: List<CardModel> = originalCardCollection.cards.map { card: CardModel ->
            CardModel(
                card.id,
                card.title,
                card.subtitle,
                card.background,
                card.aspectRatio,
                card.textOverContent,
                card.action,
                card.buttonText,
                CardInteractionStatus(
                    inMemoryCardCacheStorage.viewedCardIds.contains(card.id),
                    inMemoryCardCacheStorage.selectedCardIds.contains(card.id),
                ),
                card.isPinned,
                card.isLive,
                card.hasAudio,
            )
        }
        val cardCollection: CardCollectionModel =
            originalCardCollection.withCards(cacheAndViewedStateUpdatedCards)
        // This orders the refreshed cards rather than the originals, so the returned collection
        // carries the cache flags. Cards carry no sort key: the server sends them in their
        // chronological or manual order, which is kept; a randomised collection is shuffled on
        // every load.
        val sortedCards: List<CardModel> = when (cardCollection.orderingMode) {
            CardOrdering.CHRONOLOGICAL, CardOrdering.MANUAL -> cardCollection.cards
            CardOrdering.RANDOMIZED -> cardCollection.cards.shuffled()
        }
        return cardCollection.withCards(sortedCards)
    }
}
