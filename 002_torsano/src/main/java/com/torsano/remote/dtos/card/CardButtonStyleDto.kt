/*
 * Holds a card button's style as decoded by kotlinx.serialization; every property defaults to
 * null, so absent fields decode without error.
 */
package com.torsano.remote.dtos.card

import com.torsano.domain.entities.card.TextAlignmentType
import kotlinx.serialization.Serializable

/**
 * The text alignment uses the domain TextAlignmentType type directly, so decoding depends on that type
 * also being serializable.
 */
@Serializable
internal data class CardButtonStyleDto(
    val title: CardTextStyleDto? = null,
    val textAlignment: TextAlignmentType? = null,
    val backgroundColor: String? = null,
    val outlineColor: String? = null,
    val outlineWidth: Int? = null,
    val cornerRadius: Int? = null
)
