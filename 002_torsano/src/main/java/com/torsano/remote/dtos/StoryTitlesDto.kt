/*
 * Serializable set of three story titles, each of which may be null.
 */
package com.torsano.remote.dtos

import kotlinx.serialization.Serializable

@Serializable
data class StoryTitlesDto(
        val internal: String?,
        val longDisplay: String?,
        val shortDisplay: String?
)
