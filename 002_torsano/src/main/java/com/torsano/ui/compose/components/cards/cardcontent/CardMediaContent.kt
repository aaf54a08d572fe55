/*
 * Sizes a card's media area from the model's aspect ratio, then fills it by background type: an
 * asset image, a playcard video, or nothing. The viewed callback, analytics and player factory are
 * passed straight through to the image and video composables.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torsano.domain.entities.card.CardAspectRatioType
import com.torsano.domain.entities.card.CardBackgroundType
import com.torsano.ui.compose.components.cards.CardUiModel
import com.torsano.ui.compose.components.cards.CardVideoAnalyticsCallbacks
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory

/**
 * Card media switch.
 *
 * Layer: Card visual content selection.
 *
 * Intent:
 * - Choose image/video/none from model.background.type (Asset/Playcard/Book or none).
 *
 * Cohesive API:
 * - Uses model aspect ratio.
 * - Forwards model and player dependencies without owning lifecycle.
 */

/**
 * Renders card background by background type.
 */
@Composable
internal fun CardMediaContent(
    cardUiModel: CardUiModel,
    exoPlayerFactory: CardExoPlayerFactory,
    modifier: Modifier = Modifier,
    autoPlay: Boolean,
    isMuted: Boolean,
    onViewed: (CardUiModel) -> Unit = {},
    analyticsCallbacks: CardVideoAnalyticsCallbacks = CardVideoAnalyticsCallbacks(),
) {
    // Compose's aspectRatio takes width over height, so portrait ratios fall below 1. For example,
    // PORTRAIT_9X16 gives 0.5625; a full-screen card takes a phone screen's 9:16.
    val aspectRatio = when (cardUiModel.aspectRatio) {
        CardAspectRatioType.SQUARE -> 1f
        CardAspectRatioType.PORTRAIT_4X5 -> 4f / 5f
        CardAspectRatioType.PORTRAIT_2X3 -> 2f / 3f
        CardAspectRatioType.PORTRAIT_9X16, CardAspectRatioType.FULL_SCREEN -> 9f / 16f
    }
    // fillMaxWidth comes before aspectRatio, so the width is set first and the height follows from
    // it. For example, 360dp wide at PORTRAIT_4X5 gives 450dp tall.
    Surface(
        modifier = modifier.fillMaxWidth().aspectRatio(aspectRatio),
    ) {
        when (cardUiModel.background.type) {
            CardBackgroundType.ASSET -> CardImageContent(
                imageUrl = cardUiModel.assetUrl,
                visible = autoPlay,
                onViewed = { onViewed(cardUiModel) },
            )

            // A playcard plays its asset video, its playcard image standing in until it plays.
            CardBackgroundType.PLAYCARD -> CardVideoContent(
                cardUiModel = cardUiModel,
                exoPlayerFactory = exoPlayerFactory,
                isActive = autoPlay,
                isMuted = isMuted,
                onViewed = onViewed,
                callbacks = analyticsCallbacks,
            )

            // The Surface is still sized for these, so the card keeps an empty area of the same
            // ratio.
            CardBackgroundType.BOOK, CardBackgroundType.NONE -> Unit
        }
    }
}
