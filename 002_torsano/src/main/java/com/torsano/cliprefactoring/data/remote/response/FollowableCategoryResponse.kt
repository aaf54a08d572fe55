/*
 * Holds one followable category decoded from a remote response, with its placement kept as the
 * shared PlacementDto type.
 */
package com.torsano.cliprefactoring.data.remote.response

import com.torsano.remote.dtos.PlacementDto
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization can decode objects that leave out any
 * key.
 */
@Serializable
data class FollowableCategoryResponse(
    val id: String? = null,
    val name: String? = null,
    val displayTitle: String? = null,
    val externalId: String? = null,
    val type: String? = null,
    val placement: PlacementDto? = null,
    val thumbnailUrl: String? = null,
) {
}
