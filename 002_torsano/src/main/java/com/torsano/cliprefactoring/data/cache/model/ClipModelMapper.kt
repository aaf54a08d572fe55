/*
 * Converts cached clip entities into domain clip models and removes duplicate entities from a
 * list. For each clip, it derives three things from the clip's followable categories: the
 * navigation destinations, a background image URL for each category, and the mode used when the
 * clip's followable entry is tapped. Only the first actionable category decides that entry mode.
 */
package com.torsano.cliprefactoring.data.cache.model

import com.torsano.cliprefactoring.domain.model.clip.ClipCategoryDestination
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.remote.dtos.ActionTypeDto
import kotlinx.collections.immutable.toPersistentList

internal fun ClipEntity.toClipModel(): ClipModel {
    // Only the first actionable category counts; when none is actionable, the entry mode falls
    // back to OpenScreen.
    val navConfig = followableCategories.firstOrNull { it.showInClips }
    val categories = followableCategories.map { it.toStorytellerCategory() }
    // A category becomes a destination only if it is available for navigation and has a non-empty
    // title; categories without an external id are then dropped too.
    val destinations = categories
        .filter { it.availableForNavigation && !it.displayTitle.isNullOrEmpty() }
        .mapNotNull { category ->
            val id = category.externalId ?: return@mapNotNull null
            val title = category.displayTitle ?: return@mapNotNull null
            ClipCategoryDestination(externalId = id, name = title, isNavigable = true)
        }
        .toPersistentList()
    // If two categories share an external id, the later category's background URL overwrites the
    // earlier one.
    val categoryBackgrounds = followableCategories
        .mapNotNull { category -> category.profileBackgroundImageUrl?.let { category.externalId to it } }
        .toMap()
    val action = navConfig?.action
    // Web actions only trigger when they carry a URL; in-app deeplinks open the category screen
    // instead.
    val followableEntryMode = when {
        navConfig == null -> FollowableEntryMode.OpenScreen
        action?.type == ActionTypeDto.NONE -> FollowableEntryMode.NoOp
        action == null -> FollowableEntryMode.OpenScreen
        action.type == ActionTypeDto.WEB ->
            if (action.url.isNullOrBlank()) FollowableEntryMode.OpenScreen else FollowableEntryMode.TriggerAction
        action.type == ActionTypeDto.IN_APP -> FollowableEntryMode.OpenScreen
        else -> FollowableEntryMode.TriggerAction
    }
    return ClipModel(
        id = id,
        externalId = externalId,
        title = title,
        playcardUrl = playcardUrl,
        url = url,
        isAd = false,
        isLive = isLive,
        customLiveChipText = customLiveChipText,
        supportsNavigation = supportsNavigation,
        sortOrder = sortOrder,
        categoryDestinations = destinations,
        isViewed = isViewed,
        categories = categories,
        categoryProfileBackgroundImageUrls = categoryBackgrounds,
        thumbnails = thumbnails,
        likeCount = likeCount,
        shareCount = shareCount,
        shareDeepLink = shareDeepLink,
        subtitleUrl = subtitleUrl,
        primaryAction = primaryAction,
        secondaryActions = secondaryActions.toPersistentList(),
        duration = duration,
        navigableCategories = navigableCategories,
        metadata = metadata,
        collectionId = collectionId,
        eyebrow = eyebrow,
        followableEntryMode = followableEntryMode,
    )
}

/**
 * Keeps the first entity for each clip id and preserves the input order, so ids [a, b, a] yield
 * [a, b].
 */
internal fun List<ClipEntity>.distinctById(): ArrayList<ClipEntity> {
    val seenIds = HashSet<String>()
    val result = ArrayList<ClipEntity>()
    for (clip in this) {
        // HashSet.add returns false for an id already seen, which skips later duplicates.
        if (seenIds.add(clip.id)) {
            result.add(clip)
        }
    }
    return result
}
