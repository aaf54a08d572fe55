/*
 * ClipModel holds one clip's data as loaded for display, plus mutable playback and analytics state
 * that the player updates while the clip is on screen. The constructor values drive data-class
 * equality and copy, and the follow and category-image values are derived from them. The body
 * fields (position, loop count, ad index, timing manager, caption flag) lie outside equality and
 * start fresh on every copy. A caller must set the position before asking shouldRequestAd, and set
 * a timing manager before analyticDurationViewed reports anything but zero.
 */
package com.torsano.cliprefactoring.domain.model.clip

import com.torsano.cliprefactoring.data.remote.response.clip.ThumbnailsModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.ads.StandardAdMetaData
import com.torsano.domain.usecases.analytics.AnalyticsTimingState
import com.torsano.remote.ads.TrackingPixel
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
    private var currentPosition: Int = 1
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
            return (manager.endTime + segmentTime)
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
