package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serialization plugin generates the companion's lazily cached serializer().
@Serializable
enum class PageType {
    @SerialName("image") IMAGE,
    @SerialName("video") VIDEO,
    @SerialName("poll") POLL,
    @SerialName("triviaQuiz") QUIZ,
    @SerialName("empty") EMPTY
}
