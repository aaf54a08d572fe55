/*
 * Marks card ids as selected by reaching through the repository into its in-memory cache.
 * SortCardsUseCase later reads that cache to set each card's selected flag.
 */
package com.torsano.domain.usecases.card

import com.torsano.domain.repository.CardRepository
import com.torsano.remote.card.CardCacheDataSourceImpl
import com.torsano.remote.card.CardRepositoryImpl
import com.torsano.remote.card.InMemoryCardCacheStorage

class AddSelectedCardsUseCase(
    private val repository: CardRepository,
) {

    /**
     * Each cast requires the concrete type named, so any other repository, data source or storage
     * implementation fails with ClassCastException.
     */
    fun addToSelectedCards(cardIds: Set<String>) {
        (repository as CardRepositoryImpl).let { cardRepositoryImpl ->
            (cardRepositoryImpl.cardCacheDataSource as CardCacheDataSourceImpl).let { cacheDataSource ->
                (cacheDataSource.cacheStorage as InMemoryCardCacheStorage).selectedCardIds.addAll(cardIds)
            }
        }
    }
}
