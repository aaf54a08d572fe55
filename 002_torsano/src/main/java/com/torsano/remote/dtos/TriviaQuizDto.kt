/*
 * Serializable trivia quiz payload; every field except id may be null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class TriviaQuizDto(
  val id: String,
  val engagementUnitId: String?,
  val title: String?,
  val questions: List<TriviaQuizQuestionDto>?,
)
