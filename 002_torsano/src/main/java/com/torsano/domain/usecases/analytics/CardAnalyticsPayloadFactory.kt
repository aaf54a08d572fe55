/*
 * Turns a card UI model, together with its position, categories, collection id and mute state,
 * into a CardAnalyticsPayload. buildPayload copies most card fields through unchanged and turns
 * the aspect ratio enum into a ratio string. It derives hasButton from whether any button text
 * exists, so an empty button text still counts. A card without an action gives null action type
 * and URL.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.ui.compose.components.cards.CardUiModel

class CardAnalyticsPayloadFactory(
    val cardAnalyticsUseCases: CardAnalyticsUseCases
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
                // Follows the declaration order of the aspect ratio enum
                cardAspectRatio = when (card.aspectRatio.ordinal) {
                    // For example, ordinal 4 gives "9:16". Any ordinal above 6 throws
                    // NoWhenBranchMatchedException, so a new enum constant needs its own branch
                    // here.
                    0 -> "1:1"
                    1 -> "2:3"
                    2 -> "3:4"
                    3 -> "4:5"
                    4 -> "9:16"
                    5 -> "16:9"
                    6 -> "4:1"
                    else -> throw NoWhenBranchMatchedException()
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
