/*
 * Search content scopes, each paired with a fixed string in serializedValue.
 */
package com.torsano.ui.search

import androidx.annotation.Keep

@Keep
enum class ContentType(val serializedValue: String) {
    All("allContent"),
    CLIPS("clipsOnly"),
    STORIES("storiesOnly");

    internal companion object
}
