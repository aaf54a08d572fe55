/*
 * Parcelable holder of three title variants for a story, with a one-title shortcut and an empty
 * value visible only inside the module.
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
    /**
     * Copies one title into all three fields, so the internal, long and short display titles
     * match.
     */
    constructor(title: String) : this(title, title, title)

    companion object {
        internal val EMPTY = StoryTitles("", "", "")
    }
}
