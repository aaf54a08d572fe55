/*
 * Converts a ClipModel into its cached ClipEntity, turning each category into a
 * FollowableCategoryDto and each domain Action into an ActionDto. It also chooses the initial
 * FollowableEntryMode from a clip's categories. The entry mode and the followable category's
 * external id together decide whether a category with no action gets a synthetic no-op action.
 */
package com.torsano.cliprefactoring.domain.model.clip

import com.torsano.cliprefactoring.data.cache.model.ClipEntity
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.settings.entities.ActionType
import com.torsano.remote.dtos.ActionDto
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.FollowableCategoryDto

/**
 * Categories without an externalId are dropped by mapNotNull. A category's background image is
 * looked up by its external id and is null when the map has no entry for it.
 */
internal fun ClipModel.toEntity(): ClipEntity {
    val followableCategoryExternalId = followableCategory?.externalId
    return ClipEntity(
        id = id,
        externalId = externalId,
        title = title,
        playcardUrl = playcardUrl,
        videoUrl = url,
        categories = categories.mapNotNull { category ->
            category.externalId?.let { externalId ->
                FollowableCategoryDto(
                    name = category.name,
                    externalId = externalId,
                    categoryType = category.type.orEmpty(),
                    templateKey = category.displayTitle,
                    ui = category.placementDto,
                    showInClips = category.showInClips,
                    isFollowable = category.isFollowable,
                    availableForNavigation = category.availableForNavigation,
                    action = category.action?.toActionDto() ?: run {
                        // A category without its own action gets a NONE action only when all three
                        // conditions hold: the mode is NoOp, the category is shown in clips, and
                        // its external id matches the followable category's. In every other case
                        // the action stays null.
                        if (followableEntryMode == FollowableEntryMode.NoOp &&
                            category.showInClips &&
                            category.externalId == followableCategoryExternalId
                        ) {
                            createNoOpActionDto()
                        } else {
                            null
                        }
                    },
                    thumbnailUrl = category.thumbnailUrl,
                    backgroundImageUrl = categoryProfileBackgroundImageUrls[externalId],
                    description = category.description,
                )
            }
        },
        supportsNavigation = supportsNavigation,
        sortOrder = sortOrder,
        isLive = isLive,
        customLiveChipText = customLiveChipText,
        isViewed = isViewed,
        thumbnails = thumbnails,
        likeCount = likeCount,
        shareCount = shareCount,
        shareDeepLink = shareDeepLink,
        subtitleUrl = subtitleUrl,
        primaryAction = primaryAction,
        secondaryActions = secondaryActions.toList(),
        duration = duration,
        metadata = metadata,
        navigableCategories = navigableCategories,
        collectionId = collectionId,
        eyebrow = eyebrow,
    )
}

/**
 * Only the first category with showInClips counts. If that category has an action, the result is
 * TriggerAction. If it has no action, or no category is shown in clips, the result is OpenScreen.
 * NoOp is never returned.
 */
internal fun defaultFollowableEntryMode(categories: List<StorytellerCategory>): FollowableEntryMode {
    val primaryCategory = categories.firstOrNull { it.showInClips }
    return when {
        primaryCategory?.action != null -> FollowableEntryMode.TriggerAction
        else -> FollowableEntryMode.OpenScreen
    }
}

/**
 * The action type is mapped through ActionType.toRemoteType, and a null sheetHeight stays null.
 */
private fun Action.toActionDto(): ActionDto {
    return ActionDto(
        url = url,
        text = text,
        playStoreBundleId = playStoreBundleId,
        actionType = ActionType.toRemoteType(actionType),
        sheetId = sheetId,
        sheetHeight = sheetHeight?.toHeightValue(),
        sheetTitle = sheetTitle,
        storyId = storyId,
        storyCategoryId = storyCategoryId,
        clipId = clipId,
        clipCollectionId = clipCollectionId,
    )
}

/**
 * Every field that is passed is null except actionType; the others keep ActionDto's defaults.
 */
private fun createNoOpActionDto(): ActionDto {
    return ActionDto(
        url = null,
        text = null,
        playStoreBundleId = null,
        actionType = ActionTypeDto.NONE,
        sheetId = null,
        sheetHeight = null,
    )
}
