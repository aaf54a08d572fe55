/*
 * Serializable poll sharing texts, split into answered and unanswered and into email and non-email
 * variants; any missing field decodes as empty.
 */
package com.torsano.domain.settings.entities

import kotlinx.serialization.Serializable

@Serializable
data class PollSharingInstructions(
    val unanswered: String = "",
    val answered: String = "",
    val emailUnanswered: String = "",
    val emailAnswered: String = ""
)
