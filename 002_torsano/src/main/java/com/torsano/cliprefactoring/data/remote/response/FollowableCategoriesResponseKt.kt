/*
 * Maps the followable-categories payload to domain categories and marks each one followed when its
 * externalId or id matches the caller's followed set, ignoring case. The public entry lowercases
 * the set once, then converts each category and its placement one at a time.
 */
package com.torsano.cliprefactoring.data.remote.response

import com.torsano.domain.usecases.attributes.StorytellerFollowableCategories
import com.torsano.domain.usecases.attributes.StorytellerFollowableCategory
import com.torsano.domain.usecases.attributes.StorytellerPlacement
import com.torsano.remote.dtos.PlacementDto

internal fun FollowableCategoriesResponse.toModel(
    followedCategories: Set<String>
): StorytellerFollowableCategories {
    // Lowercasing once here means isFollowed only lowercases each candidate id; followed ids that
    // differ only in case collapse into one entry.
    val normalizedFollowedCategories = followedCategories
        .mapTo(mutableSetOf()) { it.lowercase() }

    // A null categories list yields an empty list of categories.
    return StorytellerFollowableCategories(
        categories = (categories ?: emptyList()).map { category ->
            category.toModel(normalizedFollowedCategories)
        }
    )
}

private fun FollowableCategoryResponse.toModel(
    normalizedFollowedCategories: Set<String>
): StorytellerFollowableCategory {
    // A missing id or name becomes an empty string and a missing type becomes "other"; the other
    // optional fields stay nullable.
    return StorytellerFollowableCategory(
        id = id.orEmpty(),
        name = name.orEmpty(),
        displayTitle = displayTitle,
        externalId = externalId,
        type = type ?: "other",
        placement = placement.toModel(),
        thumbnailUrl = thumbnailUrl,
        isFollowed = isFollowed(normalizedFollowedCategories)
    )
}

private fun FollowableCategoryResponse.isFollowed(
    normalizedFollowedCategories: Set<String>
): Boolean {
    // Either identifier can match, so externalId "ABC" counts as followed when the set holds
    // "abc". Blank ids are dropped first, so a blank entry in the set never matches.
    return listOfNotNull(externalId, id)
        .filter { it.isNotBlank() }
        .any { followedId ->
            normalizedFollowedCategories.contains(followedId.lowercase())
        }
}

/**
 * A null placement maps to null; otherwise its title and code are copied as they are.
 */
private fun PlacementDto?.toModel(): StorytellerPlacement? {
    return this?.let { placement ->
        StorytellerPlacement(
            title = placement.title,
            code = placement.code
        )
    }
}
