/*
 * Holds per-content sharing text for settings; with kotlinx.serialization, any key missing from
 * input takes these empty-string or default nested values.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SharingInstructions(
    @SerialName("default")
    val default: String = "",
    @SerialName("email")
    val email: String = "",
    @SerialName("poll")
    val poll: PollSharingInstructions = PollSharingInstructions(),
    @SerialName("quiz")
    val quiz: String = "",
    @SerialName("clips")
    val clips: ClipSharingInstructions? = ClipSharingInstructions()
) {
    companion object {
        /**
         * Built once from all defaults; decoded data may set nullable clips to null, but DEFAULT
         * always holds an instance.
         */
        val DEFAULT = SharingInstructions()
    }
}
