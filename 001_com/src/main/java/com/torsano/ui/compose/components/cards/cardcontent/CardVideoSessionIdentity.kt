/*
 * Pairs a card id with a URL; saveableKey joins them with "::" into one string.
 */
package com.torsano.ui.compose.components.cards.cardcontent

internal data class CardVideoSessionIdentity(
    val cardId: String,
    val url: String,
) {
    val saveableKey: String = "$cardId::$url"
}
