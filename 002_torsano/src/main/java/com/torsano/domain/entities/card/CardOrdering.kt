/*
 * Lists how cards in a collection are ordered; the serialized name "Randomised" maps to the
 * constant RANDOMIZED.
 */
package com.torsano.domain.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CardOrdering {
    @SerialName("Chronological")
    CHRONOLOGICAL,
    @SerialName("Randomised")
    RANDOMIZED,
    @SerialName("Manual")
    MANUAL
}
