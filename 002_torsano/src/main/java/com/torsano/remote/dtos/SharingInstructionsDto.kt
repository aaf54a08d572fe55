/*
 * Holds the share text for each content kind, each defaulting to an empty string or a default
 * nested object, so a partial or absent instructions object still decodes.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SharingInstructionsDto(
    @SerialName("default") val default: String = "",
    @SerialName("email") val email: String = "",
    @SerialName("poll") val poll: PollSharingInstructionsDto = PollSharingInstructionsDto(),
    @SerialName("triviaQuiz") val quiz: String = "",
    @SerialName("clips") val clips: ClipSharingInstructionsDto = ClipSharingInstructionsDto()
)
