package com.torsano.domain.entities.card

import com.torsano.domain.entities.Action

/**
 * @property id The unique ID of the card.
 * @property title The card's title text.
 * @property subtitle The card's subtitle text.
 * @property aspectRatio The intended aspect ratio of the card.
 * @property textOverContent Whether the card should display the title and subtitle over the card's content.
 * @property action An [Action] to perform when the card is tapped.
 * @property buttonText The text of the card's button.
 * @property interactionStatus The current user's interaction status with the card.
 * @property isPinned Whether the card is pinned.
 * @property isLive Whether the card is live.
 * @property hasAudio Whether the card has audio.
 */
data class CardModel(
    val id: String, val title: String?, val subtitle: String?, val background: CardBackgroundModel,
    val aspectRatio: CardAspectRatioType, val textOverContent: Boolean, val action: Action?, val buttonText: String?,
    val interactionStatus: CardInteractionStatus, val isPinned: Boolean, val isLive: Boolean, val hasAudio: Boolean?
)
