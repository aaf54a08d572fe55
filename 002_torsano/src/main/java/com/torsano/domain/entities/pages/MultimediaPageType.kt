/*
 * Enumerates the kinds of multimedia page, each carrying a fixed string form.
 */
package com.torsano.domain.entities.pages

import androidx.annotation.Keep

@Keep
internal enum class MultimediaPageType(val serializedValue: String) {
    IMAGE_OR_VIDEO("image_or_video"),

    POLL("poll"),

    QUIZ("triviaQuiz"),

    EMPTY("empty")
}
