package com.torsano.remote.card

// Ids of the cards the user selected (tapped) and of those the user viewed.
internal interface CardCacheStorage {
    val selectedCardIds: MutableSet<String>
    val viewedCardIds: MutableSet<String>
}
