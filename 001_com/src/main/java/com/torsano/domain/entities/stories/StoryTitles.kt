/*
 * Holds three title variants of a story as a Parcelable value, with a constructor that copies one
 * string into all three.
 */
package com.torsano.domain.entities.stories

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class StoryTitles(
    val internal: String,
    val longDisplay: String,
    val shortDisplay: String
) : Parcelable {
    constructor(title: String) : this(
        internal = title,
        longDisplay = title,
        shortDisplay = title
    )

    companion object {
        // Blank titles, visible only within this module.
        internal val EMPTY = StoryTitles(
            internal = "",
            longDisplay = "",
            shortDisplay = ""
        )
    }
}
