/*
 * Serializable trivia question with nested answers; only its id is non-null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class TriviaQuizQuestionDto(
  val id: String,
  val duration: Long?,
  val question: String?,
  val sortOrder: Int?,
  val answers: List<TriviaQuizAnswerDto>?,
)
