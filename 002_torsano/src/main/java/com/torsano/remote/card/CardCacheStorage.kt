package com.torsano.remote.card

// Ids of the cards seen in this process and of those the user viewed.
internal interface CardCacheStorage {
    val cardIds: MutableSet<String>
    val viewedCardIds: MutableSet<String>
}
