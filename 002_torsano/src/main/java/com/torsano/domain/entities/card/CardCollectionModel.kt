/*
 * Holds one card collection: its identity, untyped category lists, cards, ordering mode and theme,
 * with withCards giving a variant that holds a different card list.
 */
package com.torsano.domain.entities.card

/**
 * @property id The unique ID of the collection.
 * @property name The name of the collection.
 * @property categories A list of the categories of the collection.
 * @property categoryDetails A detailed list of the categories of the collection.
 * @property cards The cards in the collection.
 * @property orderingMode Defines how to order the cards in the collection.
 * @property theme The theme associated with the collection.
 */
data class CardCollectionModel(
    val id: String, val name: String, val categories: List<*>?, val categoryDetails: List<*>?,
    val cards: List<CardModel>, val orderingMode: CardOrdering, val theme: CardThemeModel
) {
    /**
     * Builds a new instance that copies every field except cards and leaves this one unchanged,
     * the same result as copy(cards = cards).
     */
    fun withCards(cards: List<CardModel>): CardCollectionModel {
        return CardCollectionModel(
            id,
            name,
            categories,
            categoryDetails,
            cards,
            orderingMode,
            theme
        )
    }
}
