/*
 * Holds the fields reported for a card analytics event. Nullable fields carry absent values, while
 * cardIndex and isLive are always set.
 */
package com.torsano.domain.usecases.analytics

data class CardAnalyticsPayload(
    val cardActionType: String?,
    val cardActionUrl: String?,
    val cardAspectRatio: String?,
    val cardBackgroundType: String?,
    val cardCollectionId: String?,
    val cardId: String?,
    val cardIndex: Int,
    val cardSubtitle: String?,
    val cardTitle: String?,
    val categories: List<String>?,
    val categoryDetails: List<*>?,
    val hasButton: Boolean?,
    val isLive: Boolean,
    val isMuted: Boolean?,
)
