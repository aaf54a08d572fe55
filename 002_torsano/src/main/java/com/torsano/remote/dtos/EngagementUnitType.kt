package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Kind of engagement unit attached to a page.
@Serializable
internal enum class EngagementUnitType {
    @SerialName("poll") POLL,
    @SerialName("none") NONE,
    @SerialName("triviaQuiz") TRIVIA_QUIZ
}
