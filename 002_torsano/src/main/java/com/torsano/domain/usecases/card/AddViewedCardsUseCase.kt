/*
 * Marks card ids as viewed in the repository's in-memory cache. SortCardsUseCase reads that cache
 * when it rebuilds each card's interaction status.
 */
package com.torsano.domain.usecases.card

import com.torsano.domain.repository.CardRepository
import com.torsano.remote.card.CardCacheDataSourceImpl
import com.torsano.remote.card.CardRepositoryImpl
import com.torsano.remote.card.InMemoryCardCacheStorage

class AddViewedCardsUseCase(
    private val repository: CardRepository,
) {

    /**
     * This works only when the repository, data source and storage are these concrete types;
     * otherwise a cast throws.
     */
    fun addToViewedCards(cardIds: Set<String>) {
        (repository as CardRepositoryImpl).let { cardRepositoryImpl ->
            (cardRepositoryImpl.cardCacheDataSource as CardCacheDataSourceImpl).let { cacheDataSource ->
                (cacheDataSource.cacheStorage as InMemoryCardCacheStorage).viewedCardIds.addAll(cardIds)
            }
        }
    }
}
