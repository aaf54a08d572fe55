/*
 * Holds one card's data as decoded by kotlinx.serialization; every field is nullable and defaults
 * to null, so keys missing from the input decode without error.
 */
package com.torsano.remote.dtos.card

import com.torsano.domain.entities.card.CardAspectRatioType
import com.torsano.remote.dtos.ActionDto
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only interactionStatus is renamed, to the key interaction_status; id keeps its own name, and the
 * other properties match by name unless the decoder is configured otherwise.
 */
@Serializable
internal data class CardDto(
    @SerialName("id") val id: String? = null,
    val displayTitle: String? = null,
    val subtitle: String? = null,
    val background: CardBackgroundDto? = null,
    val aspectRatio: CardAspectRatioType? = null,
    val textOverContent: Boolean? = null,
    val action: ActionDto? = null,
    val buttonText: String? = null,
    @SerialName("interaction_status") val interactionStatus: CardInteractionStatusDto? = null,
    val isPinned: Boolean? = null,
    val isLive: Boolean? = null,
    val hasAudio: Boolean? = null
)
