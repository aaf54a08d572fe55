/*
 * Turns a card UI model, together with its position, categories, collection id and mute state,
 * into a CardAnalyticsPayload. buildPayload copies most card fields through unchanged and turns
 * the aspect ratio into a ratio string. It derives hasButton from whether any button text
 * exists, so an empty button text still counts. A card without an action gives null action type
 * and URL.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.domain.entities.card.CardAspectRatioType
import com.torsano.ui.compose.components.cards.CardUiModel

internal class CardAnalyticsPayloadFactory(
    val cardAnalyticsUseCases: CardAnalyticsTracking
) {
    companion object {
        @JvmStatic
        fun buildPayload(
            card: CardUiModel,
            cardIndex: Int,
            categories: List<String>?,
            categoryDetails: List<*>?,
            collectionId: String?,
            isMuted: Boolean?,
        ): CardAnalyticsPayload {
            return CardAnalyticsPayload(
                cardActionType = card.action?.type?.serializedValue,
                cardActionUrl = card.action?.url,
                cardAspectRatio = when (card.aspectRatio) {
                    CardAspectRatioType.SQUARE -> "1:1"
                    CardAspectRatioType.PORTRAIT_2X3 -> "2:3"
                    CardAspectRatioType.PORTRAIT_4X5 -> "4:5"
                    CardAspectRatioType.PORTRAIT_9X16, CardAspectRatioType.FULL_SCREEN -> "9:16"
                },
                cardBackgroundType = card.background.type.toString(),
                cardCollectionId = collectionId,
                cardId = card.id,
                cardIndex = cardIndex,
                cardSubtitle = card.subHeading,
                cardTitle = card.title,
                categories = categories,
                categoryDetails = categoryDetails,
                hasButton = card.buttonText != null,
                isLive = card.isLive,
                isMuted = isMuted,
            )
        }
    }
}
