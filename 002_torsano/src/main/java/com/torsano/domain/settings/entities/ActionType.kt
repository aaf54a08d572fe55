/*
 * Enumerates the kinds of action that can be configured, each paired with a fixed serializedValue
 * string.
 */
package com.torsano.domain.settings.entities

enum class ActionType private constructor(val serializedValue: String) {
    WEB("web"),
    EXTERNAL_APP("externalApp"),
    IN_APP("inApp"),
    STORE("store"),
    SHARE("share"),
    SHEET("sheet"),
    STORY("story"),
    STORY_CATEGORY("storyCategory"),
    CLIP("clip"),
    CLIP_COLLECTION("clipCollection"),
    NONE("none");

    /**
     * True only for the story and clip kinds; web, app, store, share, sheet and none give false.
     */
    fun isMultimediaType(): Boolean = this === CLIP || this === CLIP_COLLECTION || this === STORY || this === STORY_CATEGORY

    companion object {
        // Unknown or null values fall back to NONE, as ActionTypeDto.fromValue does.
        fun fromValue(value: String?): ActionType = values().firstOrNull { it.serializedValue == value } ?: NONE
    }
}
