/*
 * Serializable card background with an optional type and two optional URLs, all defaulting to
 * null.
 */
package com.torsano.remote.dtos.card

import com.torsano.domain.entities.card.CardBackgroundType
import kotlinx.serialization.Serializable

@Serializable
data class CardBackgroundDto(
    val type: CardBackgroundType? = null,
    val assetUrl: String? = null,
    val playcardUrl: String? = null
)
