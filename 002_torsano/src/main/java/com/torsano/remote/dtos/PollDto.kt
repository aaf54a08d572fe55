/*
 * Decodable poll payload: only sideBySideLayout may be absent, defaulting to false; every other
 * field is required.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
internal data class PollDto(
    val sideBySideLayout: Boolean = false,
    val engagementUnitId: String,
    val question: String,
    val answers: List<AnswersItemDto>,
    val id: String,
    val showVoteCount: Boolean,
)
