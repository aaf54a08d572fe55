/*
 * Lists the alignments for card text, serialized under capitalised names such as "Justified".
 */
package com.torsano.domain.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class TextAlignmentType {
    @SerialName("Left")
    LEFT,
    @SerialName("Center")
    CENTER,
    @SerialName("Right")
    RIGHT,
    @SerialName("Justified")
    JUSTIFIED
}
