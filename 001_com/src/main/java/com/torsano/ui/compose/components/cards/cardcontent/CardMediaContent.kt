/*
 * Lays out a card's media area as a full-width Surface whose height follows the card's aspect
 * ratio, then picks what to draw inside from the background type. Image backgrounds go to
 * CardImageContent. Video backgrounds go to CardVideoContent with the player factory, playback
 * flags, click handlers and analytics callbacks. Color backgrounds leave the Surface empty.
 */
package com.torsano.ui.compose.components.cards.cardcontent

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.torsano.domain.entities.card.CardBackgroundType
import com.torsano.ui.compose.components.cards.CardUiModel
import com.torsano.ui.compose.components.cards.CardVideoAnalyticsCallbacks
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactory
import com.torsano.ui.compose.components.cards.exoplayerfactory.CardExoPlayerFactoryFake
import com.torsano.ui.compose.components.cards.previews.CardModelPreviewProvider

@Composable
fun CardMediaContent(
    cardUiModel: CardUiModel,
    exoPlayerFactory: CardExoPlayerFactory,
    modifier: Modifier = Modifier,
    isPlaying: Boolean,
    isLooping: Boolean,
    onTextClick: (String) -> Unit = {},
    onCardClick: (CardUiModel) -> Unit = {},
    callbacks: CardVideoAnalyticsCallbacks = CardVideoAnalyticsCallbacks(),
) {
    // fillMaxWidth comes before aspectRatio so the ratio has a bounded width to derive the height
    // from, and the ratio is always width over height.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(
                when (cardUiModel.aspectRatio) {
                    CardAspectRatio.RATIO_1X1 -> 1f
                    CardAspectRatio.RATIO_2X3 -> 2f / 3f
                    CardAspectRatio.RATIO_3X4 -> 0.75f
                    CardAspectRatio.RATIO_4X5 -> 0.8f
                    // Portrait ratios are below 1 and make the card taller than wide: at 9x16 a
                    // 360 dp wide card is 360 / 0.5625 = 640 dp tall, while 4X1 makes it 90 dp
                    // tall.
                    CardAspectRatio.RATIO_9X16 -> 0.5625f
                    CardAspectRatio.RATIO_16X9 -> 16f / 9f
                    CardAspectRatio.RATIO_4X1 -> 4f
                },
            ),
    ) {
        when (cardUiModel.background.type) {
            CardBackgroundType.IMAGE -> {
                // The image only receives a click that forwards the whole card model; text clicks,
                // looping and analytics callbacks are not passed to it.
                CardImageContent(
                    imageUrl = cardUiModel.assetUrl,
                    isPlaying = isPlaying,
                    onClick = { onCardClick(cardUiModel) },
                )
            }

            CardBackgroundType.VIDEO -> {
                CardVideoContent(
                    cardUiModel = cardUiModel,
                    exoPlayerFactory = exoPlayerFactory,
                    isPlaying = isPlaying,
                    isLooping = isLooping,
                    onTextClick = onTextClick,
                    onCardClick = onCardClick,
                    callbacks = callbacks,
                )
            }

            CardBackgroundType.COLOR -> {
                // COLOR is not drawn here; this composable only handles IMAGE and VIDEO
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun CardMediaContentImagePreview() {
    // Both previews use the fake player factory with playback stopped.
    CardMediaContent(
        cardUiModel = CardModelPreviewProvider.cardUiModelPreview3x4,
        exoPlayerFactory = CardExoPlayerFactoryFake(),
        isPlaying = false,
        isLooping = true,
    )
}

@Preview(showBackground = true)
@Composable
private fun CardMediaContentVideoPreview() {
    CardMediaContent(
        cardUiModel = CardModelPreviewProvider.cardUiVideoPreview1,
        exoPlayerFactory = CardExoPlayerFactoryFake(),
        isPlaying = false,
        isLooping = true,
    )
}
