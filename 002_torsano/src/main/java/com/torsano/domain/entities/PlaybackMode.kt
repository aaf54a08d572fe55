/*
 * Names the reader's playback modes, each with the string held in mode.
 */
package com.torsano.domain.entities

import androidx.annotation.Keep

/**
 * The playback modes of the reader
 *
 * @see CLIP
 * @see SINGLE
 * @see LIST
 */
@Keep
enum class PlaybackMode(val mode: String) {
    LIST("list"),

    /**
     * The string is "singleStory", not the case name.
     */
    SINGLE("singleStory"),

    CLIP("clip");

    /**
     * @suppress
     */
    companion object {}
}
