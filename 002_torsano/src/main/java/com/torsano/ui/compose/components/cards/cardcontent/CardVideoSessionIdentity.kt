/*
 * Pairs a card id with its video URL.
 */
package com.torsano.ui.compose.components.cards.cardcontent

/**
 * Identity key for a video card's playback session, built from the card id and its video URL.
 */
internal data class CardVideoSessionIdentity(
    val cardId: String,
    val url: String,
) {
    /**
     * cardId "a" and url "u" give "a::u".
     */
    val saveableKey: String = "$cardId::$url"
}
