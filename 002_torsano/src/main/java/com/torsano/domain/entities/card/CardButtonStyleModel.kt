package com.torsano.domain.entities.card

/**
 * @property title A style to apply to the card button's copy.
 * @property backgroundColor The colour of the card button's background.
 * @property outlineColor The colour of the card button's outline.
 * @property outlineWidth The width of the card button's outline.
 * @property cornerRadius The corner radius of the card button.
 */
data class CardButtonStyleModel(val title: CardTextStyleModel, val backgroundColor: String?, val outlineColor: String?,
                           val outlineWidth: Int?, val cornerRadius: Int?)
