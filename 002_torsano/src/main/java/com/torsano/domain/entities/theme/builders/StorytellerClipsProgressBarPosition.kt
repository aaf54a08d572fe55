/*
 * Serializable progress bar placement written as "bottom" or "aboveAction"; @Keep stops code
 * shrinking from removing or renaming it.
 */
package com.torsano.domain.entities.theme.builders

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
public enum class StorytellerClipsProgressBarPosition {
    @SerialName("bottom")
    BOTTOM,

    @SerialName("aboveAction")
    ABOVE_ACTION,
}
