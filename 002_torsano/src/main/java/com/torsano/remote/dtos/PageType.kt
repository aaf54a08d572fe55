package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serialization plugin generates the companion's lazily cached serializer().
@Serializable
enum class PageType(val value: String) {
    @SerialName("image") IMAGE("image"),
    @SerialName("video") VIDEO("video"),
    @SerialName("poll") POLL("poll"),
    @SerialName("triviaQuiz") QUIZ("triviaQuiz"),
    @SerialName("empty") EMPTY("empty")
}
