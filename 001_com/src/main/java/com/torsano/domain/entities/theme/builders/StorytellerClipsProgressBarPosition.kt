/*
 * Two progress bar positions, written in serialized form as the names bottom and aboveAction.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
enum class StorytellerClipsProgressBarPosition {

    @SerialName("bottom")
    BOTTOM,

    @SerialName("aboveAction")
    ABOVE_ACTION;

}
