/*
 * Chooses whether card text sizing is Adaptive or Fixed in serialized data.
 */
package com.torsano.domain.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TextLengthModeType {
    @SerialName("Adaptive")
    ADAPTIVE,
    @SerialName("Fixed")
    FIXED
}
