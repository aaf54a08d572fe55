/*
 * Serializable mapping of wire action-type strings, with NONE as the fallback.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ActionTypeDto(val value: String) {
    @SerialName("web") WEB("web"),
    @SerialName("externalApp") EXTERNAL_APP("externalApp"),
    @SerialName("inApp") IN_APP("inApp"),
    @SerialName("store") STORE("store"),
    @SerialName("share") SHARE("share"),
    @SerialName("sheet") SHEET("sheet"),
    @SerialName("story") STORY("story"),
    @SerialName("storyCategory") STORY_CATEGORY("storyCategory"),
    @SerialName("clip") CLIP("clip"),
    @SerialName("clipCollection") CLIP_COLLECTION("clipCollection"),
    @SerialName("none") NONE("none");

    companion object {
        // Unknown values fall back to NONE
        fun fromValue(value: String?): ActionTypeDto {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
