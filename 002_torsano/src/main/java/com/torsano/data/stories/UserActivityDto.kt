/*
 * Holds the user activity record that is read from JSON by kotlinx.serialization, with PascalCase
 * keys mapped to Kotlin property names. Every field is nullable, so an explicit JSON null decodes
 * without error.
 */
package com.torsano.data.stories

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class UserActivityDto(
    @SerialName("ReadPages") val readPages: List<String>?,
    @SerialName("SwipedStories") val swipedStories: List<String>?,
    @SerialName("PollAnswers") val pollAnswers: List<String>?,
    @SerialName("Likes") val clipLikes: List<String>?,
    @SerialName("ClipsViewed") val clipsViewed: List<String>?,
    @SerialName("CardsViewed") val cardsViewed: List<String>?,
    @SerialName("CardsTapped") val cardsTapped: List<String>?,
    @SerialName("TriviaQuizAnswers") val quizAnswers: List<TriviaQuizAnswers>?,
    @SerialName("Following") val following: Map<String, List<String>>?,
)
