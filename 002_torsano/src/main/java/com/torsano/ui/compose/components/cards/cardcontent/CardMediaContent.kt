/*
 * Sizes a card's media area from the model's aspect ratio, then fills it by background type: an
 * image, a video, or nothing. Click, analytics and player-factory dependencies are passed straight
 * through to the image and video composables.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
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
 * - Choose image/video/none from model.background.type.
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
    showControls: Boolean,
    onTextClick: (String) -> Unit = {},
    onModelClick: (CardUiModel) -> Unit = {},
    analyticsCallbacks: CardVideoAnalyticsCallbacks = CardVideoAnalyticsCallbacks(),
) {
    // Compose's aspectRatio takes width over height, so portrait ratios fall below 1. For example,
    // NINE_SIXTEENTHS gives 0.5625. With no else branch, every new CardAspectRatio constant needs
    // its own line here.
    val aspectRatio = when (cardUiModel.aspectRatio) {
        CardAspectRatio.SQUARE -> 1f
        CardAspectRatio.SIX_THIRDS -> 2f / 3f
        CardAspectRatio.THREE_FOURTHS -> 3f / 4f
        CardAspectRatio.FOUR_FIFTHS -> 4f / 5f
        CardAspectRatio.NINE_SIXTEENTHS -> 9f / 16f
        CardAspectRatio.SIXTEEN_NINTHS -> 16f / 9f
        CardAspectRatio.FOUR_ONES -> 4f / 1f
    }
    // fillMaxWidth comes before aspectRatio, so the width is set first and the height follows from
    // it. For example, 360dp wide at FOUR_FIFTHS gives 450dp tall.
    Surface(
        modifier = modifier.fillMaxWidth().aspectRatio(aspectRatio),
    ) {
        when (cardUiModel.background.type) {
            // Tapping an image sends the whole model to onModelClick. onTextClick and the
            // analytics callbacks are never used on this branch.
            CardBackgroundType.IMAGE -> CardImageContent(
                assetUrl = cardUiModel.assetUrl,
                autoPlay = autoPlay,
                onClick = { onModelClick(cardUiModel) },
            )

            CardBackgroundType.VIDEO -> CardVideoContent(
                cardUiModel = cardUiModel,
                exoPlayerFactory = exoPlayerFactory,
                autoPlay = autoPlay,
                showControls = showControls,
                onTextClick = onTextClick,
                onModelClick = onModelClick,
                analyticsCallbacks = analyticsCallbacks
            )

            // The Surface is still sized for NONE, so the card keeps an empty area of the same
            // ratio.
            CardBackgroundType.NONE -> Unit
        }
    }
}
