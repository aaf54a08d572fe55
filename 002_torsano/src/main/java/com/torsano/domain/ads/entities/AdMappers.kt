/*
 * Converts an Ad into the three shapes the player uses: a ClipModel for clip feeds, a Page for
 * story or page ad slots, and a Story that wraps a single story-ad page. All three share toAction,
 * which yields an Action only when the action type is not NONE and the field that type needs is
 * non-blank. The Story builds its page through toPage(true), so story ads get the STORY_AD_ prefix
 * and no pageAdRelatedId. The clip and page mappings each build their own StandardAdMetaData from the
 * same standard-ad fields.
 */
package com.torsano.domain.ads.entities

import com.torsano.cliprefactoring.data.remote.response.clip.ThumbnailsModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.domain.entities.ads.StandardAdMetaData
import com.torsano.domain.entities.pages.Page
import com.torsano.domain.entities.stories.Story
import com.torsano.domain.entities.stories.StoryTitles
import com.torsano.domain.entities.thumbnails.Thumbnails
import com.torsano.domain.settings.entities.ActionType
import com.torsano.domain.settings.entities.fromSerializedValue
import com.torsano.remote.ads.TrackingPixel
import com.torsano.remote.dtos.ReadStatus
import com.torsano.ui.bottomsheet.BottomSheetStateMapper
import java.util.UUID

/**
 * A STORE action needs a non-blank playStoreBundleId and any other type needs a non-blank swipeUpUrl,
 * otherwise the result is null. For example, a non-deeplink type with swipeUpUrl " " gives null.
 */
private fun Ad.toAction(actionType: ActionType): Action? {
    if (actionType == ActionType.NONE) return null

    val hasUrl = when (actionType) {
        ActionType.STORE -> playStoreBundleId.isNotBlank()
        else -> swipeUpUrl.isNotBlank()
    }
    if (!hasUrl) return null

    return Action(
        type = actionType,
        url = swipeUpUrl,
        text = swipeUpText,
        playStoreBundleId = playStoreBundleId,
        sheetHeight = BottomSheetStateMapper.toSheetState(sheetSize),
    )
}

/**
 * Keeps category external ids that are neither null nor empty, in their original order and with
 * duplicates kept. For example, ids ["a", null, "", "a"] give ["a", "a"].
 */
internal fun extractNonEmptyExternalIds(categories: List<StorytellerCategory>): ArrayList<String> {
    return categories.mapNotNull { it.externalId }.filterTo(ArrayList()) { it.isNotEmpty() }
}

/**
 * Maps an [Ad] domain entity to a [ClipModel].
 */
internal fun Ad.toClipModel(
    categories: List<StorytellerCategory>
): ClipModel {
    // Converts the DTO action type to the settings ActionType by its serialized value, because
    // toAction works on the settings type.
    val actionType = fromSerializedValue(actionType.value)
    val action = toAction(actionType)
    // The clip id is a new random UUID on every call, so mapping the same ad twice gives two
    // different clip ids. externalId is always empty and thumbnails are always empty.
    val clip = ClipModel(
        id = UUID.randomUUID().toString(),
        adRelatedId = relatedId,
        adId = adId,
        externalId = "",
        title = title,
        playcardUrl = playcardUrl,
        url = url,
        isAd = true,
        isLive = false,
        categories = categories,
        trackingPixels = trackingPixels,
        pageType = type,
        standardAdMetaData = StandardAdMetaData(
            nativeAd = nativeAd,
            bannerAd = bannerAd,
            adFormat = adFormat,
            googleAdResponseId = googleAdResponseId,
            isCustomControlsEnabled = nativeAd?.isCustomControlsEnabled,
            responseInfo = responseInfo,
            vastIconOverlay = vastIconOverlay,
            videoWidth = videoWidth,
            videoHeight = videoHeight
        ),
        thumbnails = ThumbnailsModel.empty(),
        primaryAction = action,
        eyebrow = null
    )
    // adIndex is assigned after construction; a null adIndex leaves the clip's unset.
    adIndex?.let { clip.setAdIndex(it) }

    return clip
}

/**
 * Maps an [Ad] domain entity to a [Page].
 */
internal fun Ad.toPage(isStoryAd: Boolean): Page {
    // pageId uses relatedPageId when it is present, otherwise relatedId. For example, a story ad
    // with relatedPageId null and relatedId "x" gives "STORY_AD_x".
    val prefix = if (isStoryAd) "STORY_AD_" else "PAGE_AD_"
    // Falls back to the title when no advertiser name is given. This local shadows the property
    // and is applied in also below.
    val advertiserName = if (advertiserName != null) advertiserName else title
    val actionType = fromSerializedValue(actionType.value)
    val action = toAction(actionType)

    // storyId is relatedId when a relatedPageId exists, otherwise the ad's own id. pageAdRelatedId
    // is relatedId only for page ads, and every ad page is marked READ.
    return Page(
        id = prefix + (relatedPageId ?: relatedId),
        storyId = if (relatedPageId != null) relatedId else id,
        type = type,
        title = title,
        uri = url,
        playCardUri = playcardUrl,
        showSwipeUpUi = showSwipeUpUi,
        duration = duration,
        readStatus = ReadStatus.READ,
        isSkippable = true,
        isAd = true,
        trackingPixels = trackingPixels.map {
            // Each pixel keeps its id and url, but its event type is rewrapped as a
            // StorytellerUserActivity.EventType built from the same serialized value.
            TrackingPixel(
                it.id,
                StorytellerUserActivity.EventType(it.eventType.serializedValue),
                it.url
            )
        },
        adId = adId,
        pageAdRelatedId = if (isStoryAd) null else relatedId,
        metadata = null,
        background = null,
        adIndex = adIndex,
        action = action
    ).also {
        // advertiserName and standardAdMetaData are assigned on the new Page after the constructor
        // runs, not passed to it.
        it.advertiserName = advertiserName
        it.standardAdMetaData  = StandardAdMetaData(
                nativeAd = nativeAd,
                bannerAd = bannerAd,
                adFormat = adFormat,
                googleAdResponseId = googleAdResponseId,
                isCustomControlsEnabled = nativeAd?.isCustomControlsEnabled,
                responseInfo = responseInfo,
                vastIconOverlay = vastIconOverlay,
                videoWidth = videoWidth,
                videoHeight = videoHeight
            )
    }
}

/**
 * Maps an [Ad] domain entity to a [Story] holding a single story ad page.
 */
fun Ad.toStory() = Story(
    id = id,
        titles = StoryTitles(title),
    profilePictureUri = profilePictureUrl,
    readStatus = ReadStatus.READ,
    pageCount = 1,
    isAd = true,
    thumbnails = Thumbnails.EMPTY,
    pages = listOf(toPage(true)),
    categories = categories,
    adId = adId,
    adIndex = adIndex,
    isLive = false,
    isPinned = false,
    chipText = null,
    publishAt = null,
    sortOrder = null,
    isClip = false,
    showNew = false,
    metadata = null,
    storyAdRelatedId = relatedId
)
