/*
 * Serializable pair of share texts; either field decodes as empty when missing.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class ClipSharingInstructionsDto(
    val default: String = "",
    val email: String = "",
)
