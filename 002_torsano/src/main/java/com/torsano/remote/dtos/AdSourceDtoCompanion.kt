/*
 * Serializable ad sources: where the ads shown come from.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class AdSourceDto {
    @SerialName("none") NoAds,
    @SerialName("integratingApp") IntegratingApp,
    @SerialName("storyteller") Storyteller
}
