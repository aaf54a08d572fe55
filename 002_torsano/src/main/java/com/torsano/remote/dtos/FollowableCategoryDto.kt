/*
 * Maps a followable-category payload from the remote API into the domain StorytellerCategory, so
 * callers work with the domain type rather than the wire form.
 */
package com.torsano.remote.dtos

import com.torsano.domain.entities.StorytellerCategory
import kotlinx.serialization.Serializable

/**
 * Keys missing from the payload take these defaults when decoded: nullable fields become null,
 * showInClips and isFollowable become false, and availableForNavigation becomes true.
 */
@Serializable
internal data class FollowableCategoryDto(
    val name: String,
    val externalId: String,
    val type: String,
    val displayTitle: String? = null,
    val placement: PlacementDto? = null,
    val showInClips: Boolean = false,
    val isFollowable: Boolean = false,
    val availableForNavigation: Boolean = true,
    val action: ActionDto? = null,
    val thumbnailUrl: String? = null,
    val profileBackgroundImageUrl: String? = null,
    val description: String? = null
) {
    /**
     * A null action stays null.
     */
    fun toStorytellerCategory(): StorytellerCategory = StorytellerCategory(
        name = name,
        externalId = externalId,
        type = type,
        displayTitle = displayTitle,
        placementDto = placement,
        availableForNavigation = availableForNavigation,
        showInClips = showInClips,
        isFollowable = isFollowable,
        action = action?.toAction(false),
        thumbnailUrl = thumbnailUrl,
        description = description
    )
}
