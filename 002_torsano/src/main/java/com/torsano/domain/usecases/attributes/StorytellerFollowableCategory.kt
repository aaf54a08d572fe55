/*
 * Describes one followable category. The id, name, type and follow state are required, and the
 * other fields default to null.
 */
package com.torsano.domain.usecases.attributes

import androidx.annotation.Keep

@Keep
data class StorytellerFollowableCategory(
    val id: String,
    val name: String,
    val displayTitle: String? = null,
    val externalId: String? = null,
    val type: String,
    val placement: StorytellerPlacement? = null,
    val thumbnailUrl: String? = null,
    val isFollowed: Boolean,
)
