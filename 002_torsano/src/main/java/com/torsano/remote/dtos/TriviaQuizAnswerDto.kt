/*
 * Models one trivia quiz answer decoded by kotlinx serialization, mapping the keys id and answer
 * onto answerId and answerText, while correctness, sort order and text may be null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class TriviaQuizAnswerDto(
    @SerialName("id")
    val answerId: String,
    val isCorrect: Boolean?,
    val sortOrder: Int?,
    @SerialName("answer")
    val answerText: String?
) {
    /**
     * Prints the serialized key names id and answer rather than the Kotlin property names.
     */
    override fun toString(): String = buildString {
        append("TriviaQuizAnswerDto(")
        append("id=$answerId, ")
        append("isCorrect=$isCorrect, ")
        append("sortOrder=$sortOrder, ")
        append("answer=$answerText)")
    }
}
