/*
 * Lists the card aspect ratios, mapping each serialized name such as "Portrait4x5" to its constant
 * through kotlinx.serialization.
 */
package com.torsano.domain.entities.card

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CardAspectRatioType {
    @SerialName("Square")
    SQUARE,
    @SerialName("Portrait4x5")
    PORTRAIT_4X5,
    @SerialName("Portrait2x3")
    PORTRAIT_2X3,
    @SerialName("Portrait9x16")
    PORTRAIT_9X16,
    @SerialName("FullScreen")
    FULL_SCREEN
}
