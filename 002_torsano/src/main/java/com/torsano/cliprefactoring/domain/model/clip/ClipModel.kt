/*
 * Converts a ClipModel into its cached ClipEntity, turning each category into a
 * FollowableCategoryDto and each domain Action into an ActionDto. It also chooses the initial
 * FollowableEntryMode from a clip's categories. The entry mode and the followable category's
 * external id together decide whether a category with no action gets a synthetic no-op action.
 */
package com.torsano.cliprefactoring.domain.model.clip

import com.torsano.cliprefactoring.data.cache.model.ClipEntity
import com.torsano.cliprefactoring.data.remote.response.clip.ThumbnailsModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.ads.StandardAdMetaData
import com.torsano.domain.settings.entities.toRemoteType
import com.torsano.domain.usecases.analytics.AnalyticsTimingState
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.ActionDto
import com.torsano.remote.dtos.ActionTypeDto
import com.torsano.remote.dtos.FollowableCategoryDto
import com.torsano.remote.dtos.PageType
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

/**
 * Only these constructor values take part in equals, hashCode and copy, so two clips with equal
 * data compare equal even if their playback state differs.
 */
internal data class ClipModel (
    val id: String,
    val adId: String? = null,
    val externalId: String,
    val title: String,
    val playcardUrl: String,
    val url: String,
    val isAd: Boolean,
    val isLive: Boolean,
    val customLiveChipText: String? = null,
    val supportsNavigation: Boolean = false,
    val sortOrder: Int = Int.MAX_VALUE,
    val categoryDestinations: PersistentList<ClipCategoryDestination> = persistentListOf(),
    val isViewed: Boolean = false,
    val categories: List<StorytellerCategory> = listOf(),
    val categoryProfileBackgroundImageUrls: Map<String, String> = emptyMap(),
    val adRelatedId: String? = null,
    var standardAdMetaData: StandardAdMetaData? = null,
    val thumbnails: ThumbnailsModel,
    val likeCount: Int = 0,
    val shareCount: Int = 0,
    val shareDeepLink: String = "",
    val subtitleUrl: String? = null,
    val primaryAction: Action? = null,
    val secondaryActions: PersistentList<Action> = persistentListOf(),
    val duration: Int? = null,
    val navigableCategories: List<String> = emptyList(),
    val metadata: Map<String, String>? = emptyMap(),
    val trackingPixels: List<TrackingPixel> = listOf(),
    val pageType: PageType = PageType.VIDEO,
    val collectionId: String = "",
    val eyebrow: String?,
    val followableEntryMode: FollowableEntryMode = defaultFollowableEntryMode(categories),
) {
    /**
     * This is computed once at construction, and it is non-null exactly when isFollowableEnabled
     * is true, since both test the same showInClips flag.
     */
    val followableCategory: StorytellerCategory? = categories.firstOrNull { it.showInClips }
    /**
     * This gives null when no category is followable or when the map has no entry for that
     * category's externalId.
     */
    val followableCategoryProfileBackgroundImageUrl: String?
        get() = followableCategory
            ?.externalId
            ?.let { categoryId -> categoryProfileBackgroundImageUrls[categoryId] }
    val isFollowableEnabled: Boolean = categories.any { it.showInClips }

    /**
     * The position stays 1 until setCurrentPosition is called.
     */
    internal var currentPosition: Int = 1
    fun getCurrentPosition() = currentPosition
    var loopCount: Int = 0
        private set
    var adIndex: Int? = null
        private set
    var lastViewedNonAdClipId: String? = null
    private var durationViewedManager: AnalyticsTimingState? = null
    public var captionEnabled: Boolean = false

    /**
     * This is read on each access because standardAdMetaData is a var that may be set after
     * construction; a clip counts as native when either a native or a banner ad is present.
     */
    val isNativeAd: Boolean
        get() = standardAdMetaData?.nativeAd != null
                        || standardAdMetaData?.bannerAd != null

    fun getCurrentCategory(categoryId: String?): StorytellerCategory? {
        return categories.firstOrNull { it.externalId == categoryId }
    }

    /**
     * Non-ad clips store a 1-based position, so index 2 becomes 3, while ads keep the raw index.
     */
    fun setCurrentPosition(index: Int) {
        currentPosition = if (!isAd) {
            index + 1
        } else {
            index
        }
    }

    fun setAdIndex(index: Int) {
        adIndex = index
    }

    /**
     * For example, with frequency 4 and initialIndex 3, positions 3, 7 and 11 return true and 5
     * returns false. Ads never return true. A frequency of zero throws ArithmeticException once
     * the position passes initialIndex.
     */
    fun shouldRequestAd(frequency: Int, initialIndex: Int): Boolean {
        val isInitial = currentPosition == initialIndex
        val isFrequency = (currentPosition > initialIndex)
                && ((currentPosition - initialIndex) % frequency == 0)
        val isPositive = currentPosition > 0
        return !isAd && (isInitial || (isFrequency && isPositive))
    }

    fun setClipLoopsCount(loop: Int) {
        loopCount = loop
    }

    fun setDurationViewedManager(durationViewedManager: AnalyticsTimingState) {
        this.durationViewedManager = durationViewedManager
    }

    /**
     * With no manager this is 0. While the manager is active, the time elapsed since startTime is
     * added to endTime; for example, endTime 5000 plus 2000 ms running gives 7000.
     */
    val analyticDurationViewed: Float
        get() {
            val manager = durationViewedManager ?: return 0f
            val segmentTime = if(manager.isActive) {
                System.currentTimeMillis() - manager.startTime
            } else {
                0L
            }
            return (manager.endTime + segmentTime).toFloat()
        }

    companion object {
        val previewClipModel =
                ClipModel(
                        id = "preview",
                        externalId = "",
                        title = "Preview",
                        playcardUrl = "",
                        url = "",
                        isAd = false,
                        isLive = false,
                        supportsNavigation = false,
                        sortOrder = 0,
                        categoryDestinations = persistentListOf(),
                        isViewed = false,
                        categories = listOf(StorytellerCategory.EMPTY),
                        thumbnails = ThumbnailsModel.empty(),
                        likeCount = 0,
                        shareCount = 0,
                        eyebrow = null,
                )
        /**
         * Each copy gets a distinct id, "placeholder 0" to "placeholder 5", so the six entries are
         * not equal to each other.
         */
        val placeholders = List(6) { previewClipModel.copy(id = "placeholder $it") }
        /**
         * Unlike the preview clip, this one has no categories, so it has no followable category.
         */
        val empty =
                ClipModel(
                        id = "",
                        externalId = "",
                        title = "",
                        playcardUrl = "",
                        url = "",
                        isAd = false,
                        isLive = false,
                        supportsNavigation = false,
                        sortOrder = 0,
                        categoryDestinations = persistentListOf(),
                        isViewed = false,
                        categories = emptyList<StorytellerCategory>(),
                        thumbnails = ThumbnailsModel.empty(),
                        likeCount = 0,
                        shareCount = 0,
                        eyebrow = null,
                )
    }
}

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
        url = url,
        followableCategories = categories.mapNotNull { category ->
            category.externalId?.let { externalId ->
                FollowableCategoryDto(
                    name = category.name,
                    externalId = externalId,
                    type = category.type.orEmpty(),
                    displayTitle = category.displayTitle,
                    placement = category.placementDto,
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
                    profileBackgroundImageUrl = categoryProfileBackgroundImageUrls[externalId],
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
        id = id,
        url = url,
        text = text,
        playStoreBundleId = playStoreBundleId,
        type = type.toRemoteType(),
        sheetId = sheetId,
        sheetSize = sheetHeight?.toPercent(),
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
        type = ActionTypeDto.NONE,
        sheetId = null,
        sheetSize = null,
    )
}
