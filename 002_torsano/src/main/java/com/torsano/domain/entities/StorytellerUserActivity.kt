/*
 * One user-activity event: what happened (eventType) and the details the SDK knows about it. It is
 * handed to StorytellerDelegate.onUserActivityOccurred and queued by the InteractionsDaemon for
 * POST /api/app/activity/recordActivity/bulk. Every detail is optional; unset ones stay null and are
 * left out of the JSON. Fields that only make sense inside the running app are @Transient.
 */
package com.torsano.domain.entities

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// The details are kept in one map, and each constructor below takes a share of them as named arguments: the JVM
// allows at most 255 parameters to a method, fewer than there are details. A call resolves to the constructor that
// has all its argument names and the fewest others.
@Serializable(with = StorytellerUserActivity.ActivitySerializer::class)
class StorytellerUserActivity private constructor(private val values: Map<String, Any?>) {
    /**
     * Every parameter defaults to null. The names list, the value list and the parameter list run
     * in the same order, and zip pairs the nth name with the nth value. zip stops at the shorter
     * list, so a name added without its value in the same position would attach values to the
     * wrong keys. Pairs with a null value are dropped, so the map holds only the details that were
     * passed. Example: StorytellerUserActivity(eventType = OPENED_STORY, storyId = "s1") yields a
     * map with exactly the keys eventType and storyId.
     */
    constructor(
        actionClass: String? = null, actionId: String? = null, actionIndex: Int? = null, actionText: String? = null,
        actionType: String? = null, actionUrl: String? = null, activityId: String? = null, adCreative: String? = null,
        adFormat: String? = null, adFormatName: String? = null, adId: String? = null, adIndex: Int? = null,
        adPlacement: String? = null, adRequestId: String? = null, adResponseId: String? = null, adSlot: String? = null,
        adSlotName: String? = null, adSlotType: String? = null, adSource: String? = null, adTagOverride: String? = null,
        adUnitId: String? = null, adValueMicros: Long? = null, adView: android.view.View? = null,
        advertiserName: String? = null, assetId: String? = null, backgroundTime: Int? = null, buttonId: String? = null,
        buttonLabel: String? = null, buttonTarget: String? = null, buttonType: String? = null,
        captionsEnabled: Boolean? = null, categories: List<String>? = null, category: StorytellerCategory? = null,
        categoryDetails: List<StorytellerCategory>? = null, categoryId: String? = null,
        categoryIdTapped: String? = null, categoryIds: List<String>? = null, categoryLabel: String? = null,
        categoryList: List<StorytellerCategory>? = null, categoryName: String? = null,
        categoryNames: List<String>? = null, categoryType: String? = null, clipActionText: String? = null,
        clipActionType: String? = null, clipActionUrl: String? = null, clipDuration: Long? = null,
        clipFeedType: String? = null, clipHasAction: Boolean? = null, clipHasSecondaryActions: Boolean? = null,
        clipID: String? = null, clipId: String? = null, clipIndex: Int? = null, clipProgress: Float? = null,
        clipSecondaryActionTexts: List<String>? = null, clipSecondaryActionTypes: List<String>? = null,
        clipSecondaryActionUrls: List<String>? = null, clipShareUrl: String? = null, clipThumbnailUrl: String? = null,
        clipTitle: String? = null, clipVideoHidden: Boolean? = null, clipmarkSelected: String? = null,
        closedReason: String? = null, collection: String? = null, collectionId: String? = null,
        completionType: String? = null, consecutiveClips: Int? = null, contentId: String? = null,
        contentIndex: Int? = null, contentLabel: String? = null, contentType: String? = null, context: String? = null,
        creativeId: String? = null, creativeName: String? = null, ctaId: String? = null, ctaIndex: Int? = null,
        ctaLabel: String? = null, ctaRow: String? = null, ctaText: String? = null, ctaUrl: String? = null,
        currencyCode: String? = null, currentCategory: StorytellerCategory? = null,
        customAttributes: Map<String, String>? = null, customMetadata: Map<String, Any>? = null,
        dismissStackIndex: Int? = null, dismissedReason: String? = null, duration: Long? = null,
        durationMs: Long? = null, elapsedTime: Float? = null, endScrubTs: Long? = null, event: EventType? = null,
        eventProperties: Map<String, Any?>? = null, eventType: EventType? = null, externalStoryName: String? = null,
        extraMetadata: Map<String, String>? = null, extraProperties: Map<String, Any?>? = null,
        extras: Map<String, Any?>? = null, eyebrow: String? = null, eyebrowText: String? = null, feedIndex: Int? = null,
        feedKey: String? = null, filter: String? = null, filterBy: String? = null, filterQuery: String? = null,
        filterSort: String? = null, filters: String? = null, followLimit: String? = null, foregroundTime: Int? = null,
        formData: Map<String, Any?>? = null, fromExternalCaller: Boolean? = null, hasAction: Boolean? = null,
        hasButton: Boolean? = null, hasCTA: Boolean? = null, hasMultipleButtons: Boolean? = null,
        impressionFiredValue: String? = null, initialInput: String? = null, internalMuted: Boolean? = null,
        internalStoryName: String? = null, isAd: Boolean? = null, isClip: Boolean? = null,
        isClipSubtitleEnabled: Boolean? = null, isEmbedded: Boolean? = null, isLaunch: Boolean? = null,
        isLive: Boolean? = null, isLoadingNextPage: Boolean? = null, isLockScreenOpened: Boolean? = null,
        isMuted: Boolean? = null, isOptedIn: Boolean? = null, isRead: Boolean? = null,
        isSearchSubmitted: Boolean? = null, isShuffle: Boolean? = null, isSponsored: Boolean? = null,
        journeyId: String? = null, limitButtonTapped: String? = null, location: String? = null,
        mediationName: String? = null, metadata: Map<String, Any?>? = null, mode: String? = null,
        muteState: Boolean? = null, muted: Boolean? = null, name: String? = null,
        navigableCategories: List<String>? = null, networkName: String? = null, openAtPageId: Int? = null,
        openAtSlideId: String? = null, openReason: String? = null, openedReason: String? = null,
        pageActionId: String? = null, pageActionTargetId: String? = null, pageActionText: String? = null,
        pageActionType: String? = null, pageActionUrl: String? = null, pageCount: Int? = null,
        pageDuration: Int? = null, pageDurationMs: Long? = null, pageHasAction: Boolean? = null, pageId: String? = null,
        pageIndex: Int? = null, pageList: List<StorytellerCategory>? = null, pageMetadata: Map<String, Any>? = null,
        pageProgress: Int? = null, pageTitle: String? = null, pageType: String? = null, pageTypeId: String? = null,
        paidCurrencyCode: String? = null, percentageSeen: Float? = null, playbackMode: String? = null,
        playerIsFullscreen: Boolean? = null, playerRef: Any? = null, playerSessionId: String? = null,
        position: String? = null, precision: String? = null, precisionType: String? = null,
        previousCategoryIndex: Int? = null, primaryActionLabel: String? = null, progress: Float? = null,
        properties: Map<String, Any?>? = null, quizAnswerId: String? = null, quizId: String? = null,
        quizQuestionId: String? = null, quizScore: Int? = null, quizTitle: String? = null, readStatus: String? = null,
        responseInfo: String? = null, revenueMicros: Long? = null, scrubDirection: String? = null,
        searchFilter: String? = null, searchFilters: String? = null, searchFrom: String? = null,
        searchQuery: String? = null, searchSort: String? = null, searchSortOrder: String? = null,
        searchTerm: String? = null, secondaryButtonLabels: List<String>? = null,
        secondaryButtonTargets: List<String>? = null, secondaryButtonTypes: List<String>? = null,
        selectedButtonLabel: String? = null, selectedButtonTarget: String? = null,
        selectedButtonTypeName: String? = null, selectedCategory: StorytellerCategory? = null,
        sheetActionText: String? = null, sheetCategoryId: String? = null, sheetSize: String? = null,
        sheetTitle: String? = null, sheetUrl: String? = null, showPlaybackMode: String? = null,
        snapTriggerIndex: Int? = null, sortBy: String? = null, sortFilter: String? = null, sortOrder: String? = null,
        source: String? = null, sourceType: String? = null, sourceUrl: String? = null, startScrubTs: Long? = null,
        storyCategories: List<String>? = null, storyCategory: StorytellerCategory? = null,
        storyDisplayTitle: String? = null, storyExternalId: String? = null, storyGroups: List<String>? = null,
        storyId: String? = null, storyIndex: Int? = null, storyInternalTitle: String? = null, storyLength: Int? = null,
        storyMetadata: Map<String, Any>? = null, storyPageCount: Int? = null, storyPosition: Int? = null,
        storyReadStatus: String? = null, storyTitle: String? = null,
        storytellerCategories: List<StorytellerCategory>? = null,
        storytellerPropertyValues: Map<String, String>? = null, suggestionUsed: Boolean? = null,
        tabFilter: String? = null, taggedCategoryNames: List<String>? = null, timePageFlow: Float? = null,
        title: String? = null, totalPages: Int? = null, triggerIndex: Int? = null, type: EventType? = null,
        wentToNextStory: Boolean? = null,
    ) : this(
        listOf(
            "actionClass", "actionId", "actionIndex", "actionText", "actionType", "actionUrl", "activityId",
            "adCreative", "adFormat", "adFormatName", "adId", "adIndex", "adPlacement", "adRequestId", "adResponseId",
            "adSlot", "adSlotName", "adSlotType", "adSource", "adTagOverride", "adUnitId", "adValueMicros", "adView",
            "advertiserName", "assetId", "backgroundTime", "buttonId", "buttonLabel", "buttonTarget", "buttonType",
            "captionsEnabled", "categories", "category", "categoryDetails", "categoryId", "categoryIdTapped",
            "categoryIds", "categoryLabel", "categoryList", "categoryName", "categoryNames", "categoryType",
            "clipActionText", "clipActionType", "clipActionUrl", "clipDuration", "clipFeedType", "clipHasAction",
            "clipHasSecondaryActions", "clipID", "clipId", "clipIndex", "clipProgress", "clipSecondaryActionTexts",
            "clipSecondaryActionTypes", "clipSecondaryActionUrls", "clipShareUrl", "clipThumbnailUrl", "clipTitle",
            "clipVideoHidden", "clipmarkSelected", "closedReason", "collection", "collectionId", "completionType",
            "consecutiveClips", "contentId", "contentIndex", "contentLabel", "contentType", "context", "creativeId",
            "creativeName", "ctaId", "ctaIndex", "ctaLabel", "ctaRow", "ctaText", "ctaUrl", "currencyCode",
            "currentCategory", "customAttributes", "customMetadata", "dismissStackIndex", "dismissedReason",
            "duration", "durationMs", "elapsedTime", "endScrubTs", "event", "eventProperties", "eventType",
            "externalStoryName", "extraMetadata", "extraProperties", "extras", "eyebrow", "eyebrowText", "feedIndex",
            "feedKey", "filter", "filterBy", "filterQuery", "filterSort", "filters", "followLimit", "foregroundTime",
            "formData", "fromExternalCaller", "hasAction", "hasButton", "hasCTA", "hasMultipleButtons",
            "impressionFiredValue", "initialInput", "internalMuted", "internalStoryName", "isAd", "isClip",
            "isClipSubtitleEnabled", "isEmbedded", "isLaunch", "isLive", "isLoadingNextPage", "isLockScreenOpened",
            "isMuted", "isOptedIn", "isRead", "isSearchSubmitted", "isShuffle", "isSponsored", "journeyId",
            "limitButtonTapped", "location", "mediationName", "metadata", "mode", "muteState", "muted", "name",
            "navigableCategories", "networkName", "openAtPageId", "openAtSlideId", "openReason", "openedReason",
            "pageActionId", "pageActionTargetId", "pageActionText", "pageActionType", "pageActionUrl", "pageCount",
            "pageDuration", "pageDurationMs", "pageHasAction", "pageId", "pageIndex", "pageList", "pageMetadata",
            "pageProgress", "pageTitle", "pageType", "pageTypeId", "paidCurrencyCode", "percentageSeen",
            "playbackMode", "playerIsFullscreen", "playerRef", "playerSessionId", "position", "precision",
            "precisionType", "previousCategoryIndex", "primaryActionLabel", "progress", "properties", "quizAnswerId",
            "quizId", "quizQuestionId", "quizScore", "quizTitle", "readStatus", "responseInfo", "revenueMicros",
            "scrubDirection", "searchFilter", "searchFilters", "searchFrom", "searchQuery", "searchSort",
            "searchSortOrder", "searchTerm", "secondaryButtonLabels", "secondaryButtonTargets", "secondaryButtonTypes",
            "selectedButtonLabel", "selectedButtonTarget", "selectedButtonTypeName", "selectedCategory",
            "sheetActionText", "sheetCategoryId", "sheetSize", "sheetTitle", "sheetUrl", "showPlaybackMode",
            "snapTriggerIndex", "sortBy", "sortFilter", "sortOrder", "source", "sourceType", "sourceUrl",
            "startScrubTs", "storyCategories", "storyCategory", "storyDisplayTitle", "storyExternalId", "storyGroups",
            "storyId", "storyIndex", "storyInternalTitle", "storyLength", "storyMetadata", "storyPageCount",
            "storyPosition", "storyReadStatus", "storyTitle", "storytellerCategories", "storytellerPropertyValues",
            "suggestionUsed", "tabFilter", "taggedCategoryNames", "timePageFlow", "title", "totalPages",
            "triggerIndex", "type", "wentToNextStory"
        ).zip(
            listOf<Any?>(
                actionClass, actionId, actionIndex, actionText, actionType, actionUrl, activityId, adCreative,
                adFormat, adFormatName, adId, adIndex, adPlacement, adRequestId, adResponseId, adSlot, adSlotName,
                adSlotType, adSource, adTagOverride, adUnitId, adValueMicros, adView, advertiserName, assetId,
                backgroundTime, buttonId, buttonLabel, buttonTarget, buttonType, captionsEnabled, categories, category,
                categoryDetails, categoryId, categoryIdTapped, categoryIds, categoryLabel, categoryList, categoryName,
                categoryNames, categoryType, clipActionText, clipActionType, clipActionUrl, clipDuration, clipFeedType,
                clipHasAction, clipHasSecondaryActions, clipID, clipId, clipIndex, clipProgress,
                clipSecondaryActionTexts, clipSecondaryActionTypes, clipSecondaryActionUrls, clipShareUrl,
                clipThumbnailUrl, clipTitle, clipVideoHidden, clipmarkSelected, closedReason, collection, collectionId,
                completionType, consecutiveClips, contentId, contentIndex, contentLabel, contentType, context,
                creativeId, creativeName, ctaId, ctaIndex, ctaLabel, ctaRow, ctaText, ctaUrl, currencyCode,
                currentCategory, customAttributes, customMetadata, dismissStackIndex, dismissedReason, duration,
                durationMs, elapsedTime, endScrubTs, event, eventProperties, eventType, externalStoryName,
                extraMetadata, extraProperties, extras, eyebrow, eyebrowText, feedIndex, feedKey, filter, filterBy,
                filterQuery, filterSort, filters, followLimit, foregroundTime, formData, fromExternalCaller, hasAction,
                hasButton, hasCTA, hasMultipleButtons, impressionFiredValue, initialInput, internalMuted,
                internalStoryName, isAd, isClip, isClipSubtitleEnabled, isEmbedded, isLaunch, isLive,
                isLoadingNextPage, isLockScreenOpened, isMuted, isOptedIn, isRead, isSearchSubmitted, isShuffle,
                isSponsored, journeyId, limitButtonTapped, location, mediationName, metadata, mode, muteState, muted,
                name, navigableCategories, networkName, openAtPageId, openAtSlideId, openReason, openedReason,
                pageActionId, pageActionTargetId, pageActionText, pageActionType, pageActionUrl, pageCount,
                pageDuration, pageDurationMs, pageHasAction, pageId, pageIndex, pageList, pageMetadata, pageProgress,
                pageTitle, pageType, pageTypeId, paidCurrencyCode, percentageSeen, playbackMode, playerIsFullscreen,
                playerRef, playerSessionId, position, precision, precisionType, previousCategoryIndex,
                primaryActionLabel, progress, properties, quizAnswerId, quizId, quizQuestionId, quizScore, quizTitle,
                readStatus, responseInfo, revenueMicros, scrubDirection, searchFilter, searchFilters, searchFrom,
                searchQuery, searchSort, searchSortOrder, searchTerm, secondaryButtonLabels, secondaryButtonTargets,
                secondaryButtonTypes, selectedButtonLabel, selectedButtonTarget, selectedButtonTypeName,
                selectedCategory, sheetActionText, sheetCategoryId, sheetSize, sheetTitle, sheetUrl, showPlaybackMode,
                snapTriggerIndex, sortBy, sortFilter, sortOrder, source, sourceType, sourceUrl, startScrubTs,
                storyCategories, storyCategory, storyDisplayTitle, storyExternalId, storyGroups, storyId, storyIndex,
                storyInternalTitle, storyLength, storyMetadata, storyPageCount, storyPosition, storyReadStatus,
                storyTitle, storytellerCategories, storytellerPropertyValues, suggestionUsed, tabFilter,
                taggedCategoryNames, timePageFlow, title, totalPages, triggerIndex, type, wentToNextStory
            )
        ).filter { it.second != null }.toMap()
    )
    /**
     * Uses the same zip pairing and null filtering as the first constructor. Names both
     * constructors share, such as storyId, pageIndex, eventType or type, go into the same map key.
     * An activity built here with storyId = "s1" therefore equals one built by the first
     * constructor with that same value. Names found only here, such as appName, kotlinVersion or
     * view, have properties of their own below.
     */
    constructor(
        actionButtonLabel: String? = null, actionButtonType: String? = null, actionButtonUrl: String? = null,
        actionId: String? = null, actionText: String? = null, actionTitle: String? = null, actionType: String? = null,
        actionUrl: String? = null, activityId: String? = null, activityType: EventType? = null,
        adAdvertiser: String? = null, adCreative: String? = null, adCreativeId: String? = null,
        adCurrencyCode: String? = null, adDescription: String? = null, adDuration: Long? = null,
        adFailedToLoadCount: Int? = null, adFormat: String? = null, adFrequency: String? = null, adId: String? = null,
        adIndex: Int? = null, adLoadStatus: String? = null, adLoadsCount: Int? = null, adNetworkLabel: String? = null,
        adNetworkName: String? = null, adOpportunitiesCount: Int? = null, adPaidCount: Int? = null,
        adPlacement: String? = null, adPlacementLabel: String? = null, adRequestId: String? = null,
        adRequestsCount: Int? = null, adResponseId: String? = null, adRevenueMicros: Long? = null,
        adSlot: String? = null, adSlotLabel: String? = null, adSlotType: String? = null, adSource: String? = null,
        adSourceLabel: String? = null, adStoryId: String? = null, adTagOverride: String? = null,
        adTitle: String? = null, adTrackingEnabled: Boolean? = null, adType: String? = null, adUnitId: String? = null,
        advertiserName: String? = null, analyticsContext: Map<String, Any?>? = null,
        analyticsParams: Map<String, Any?>? = null, appName: String? = null, appVersion: String? = null,
        assetId: String? = null, categories: List<String>? = null, category: StorytellerCategory? = null,
        categoryDetails: List<StorytellerCategory>? = null, categoryNames: List<String>? = null,
        categoryTitle: StorytellerCategory? = null, clipFeedType: String? = null, clipId: String? = null,
        clipTitle: String? = null, collection: String? = null, containsActionableLink: Boolean? = null,
        contentSource: String? = null, contentSubtitle: String? = null, contentTitle: String? = null,
        contentType: String? = null, context: String? = null, contextLabel: String? = null,
        creativeName: String? = null, currencyCode: String? = null, currentPageActionDetails: String? = null,
        currentPageActionIdentifier: String? = null, currentPageActionLink: String? = null,
        currentPageActionType: String? = null, currentPageId: String? = null, currentPageIndex: Int? = null,
        currentPageTitle: String? = null, currentPageType: String? = null, customData: Map<String, Any>? = null,
        customFields: Map<String, Any>? = null, dataContext: Map<String, String>? = null,
        deviceManufacturer: String? = null, deviceModel: String? = null, deviceType: String? = null,
        duration: Long? = null, durationMs: Long? = null, eventProperties: Map<String, Any?>? = null,
        eventType: EventType? = null, exoPlayer: Any? = null, extraProperties: Map<String, Any?>? = null,
        extras: Map<String, Any?>? = null, eyebrow: String? = null, eyebrowText: String? = null, filter: String? = null,
        filters: String? = null, formData: Map<String, Any?>? = null, fullVideoAnalyticsEnabled: Boolean? = null,
        hasAction: Boolean? = null, hasActionButton: Boolean? = null, isAd: Boolean? = null, isClip: Boolean? = null,
        isClipsSubtitleEnabled: Boolean? = null, isContentActive: Boolean? = null, isLive: Boolean? = null,
        isMuted: Boolean? = null, isShopping: Boolean? = null, isSwipe: Boolean? = null, isWithAudio: Boolean? = null,
        journeyId: String? = null, kotlinVersion: String? = null, loadDuration: Long? = null,
        map: Map<String, Any?>? = null, mediationName: String? = null, metadata: Map<String, Any?>? = null,
        micros: Long? = null, minimumSupportedVersion: String? = null, muteState: Boolean? = null,
        muted: Boolean? = null, openAtPageId: Int? = null, openAtSlideId: String? = null, openReason: String? = null,
        openedCategory: StorytellerCategory? = null, openedReason: String? = null,
        orderedCategoryIds: List<String>? = null, orderedCategoryNames: List<StorytellerCategory>? = null,
        osVersion: String? = null, packageName: String? = null, pageActionId: String? = null,
        pageActionType: String? = null, pageCount: Int? = null, pageCtaTitle: String? = null,
        pageCtaType: String? = null, pageCtaUrl: String? = null, pageDuration: Int? = null, pageHeading: String? = null,
        pageId: String? = null, pageIndex: Int? = null, pageNumber: Int? = null, pageTitle: String? = null,
        pageType: String? = null, personalizationEnabled: Boolean? = null, platformType: String? = null,
        playbackData: Any? = null, playbackMode: String? = null, playerRef: Any? = null,
        playerSessionId: String? = null, pollAnswerId: String? = null, precisionType: String? = null,
        previousCategoryIndex: Int? = null, rawStoryJson: Map<String, Any>? = null, readStatus: String? = null,
        remoteViewingStoreEnabled: Boolean? = null, screenSizePixels: String? = null, searchFilter: String? = null,
        searchFilters: String? = null, searchQuery: String? = null, searchSort: String? = null,
        searchSortBy: String? = null, searchSortOrder: String? = null, searchTerm: String? = null,
        segmentCategories: List<StorytellerCategory>? = null, segmentCategory: StorytellerCategory? = null,
        segmentHasAction: Boolean? = null, segmentId: String? = null, segmentPosition: Int? = null,
        segmentTitle: String? = null, segmentType: String? = null, smooth: Boolean? = null,
        snapTriggerIndex: Int? = null, sortOrder: String? = null, sourceId: String? = null, sourceIndex: Int? = null,
        sourceIsFeatured: Boolean? = null, sourceIsLive: Boolean? = null, sourceLayout: String? = null,
        sourceName: String? = null, sourceTemplateId: String? = null, sourceTileType: String? = null,
        sourceType: String? = null, storyCategories: List<String>? = null, storyCategoryIds: List<String>? = null,
        storyCategoryNames: List<String>? = null, storyContent: String? = null, storyDisplayTitle: String? = null,
        storyEyebrow: String? = null, storyGroupName: String? = null, storyGroupTitle: String? = null,
        storyId: String? = null, storyIndex: Int? = null, storyInternalTitle: String? = null, storyName: String? = null,
        storyPageCount: Int? = null, storyPlaybackMode: String? = null, storyPosition: Int? = null,
        storyReadStatus: String? = null, storyTileIndex: Int? = null, storyTitle: String? = null,
        storyTitleDisplay: String? = null, storyTitles: String? = null,
        storytellerCategories: List<StorytellerCategory>? = null, storytellerTrackingEnabled: Boolean? = null,
        subtitlesAvailable: Boolean? = null, tag: String? = null, targetSdkVersion: String? = null,
        tileIndex: Int? = null, toPageId: String? = null, toPageType: String? = null, totalAdsFailed: Int? = null,
        totalAdsLoaded: Int? = null, totalAdsPaid: Int? = null, totalAdsRequested: Int? = null,
        totalOpportunities: Int? = null, totalRevenueCurrencyCode: String? = null, totalRevenueMicros: Long? = null,
        totalSegments: Int? = null, trackingEnabled: Boolean? = null, triggerSource: String? = null,
        type: EventType? = null, url: String? = null, userActivityTrackingEnabled: Boolean? = null,
        userMuted: Boolean? = null, value: String? = null, view: android.view.View? = null,
    ) : this(
        listOf(
            "actionButtonLabel", "actionButtonType", "actionButtonUrl", "actionId", "actionText", "actionTitle",
            "actionType", "actionUrl", "activityId", "activityType", "adAdvertiser", "adCreative", "adCreativeId",
            "adCurrencyCode", "adDescription", "adDuration", "adFailedToLoadCount", "adFormat", "adFrequency", "adId",
            "adIndex", "adLoadStatus", "adLoadsCount", "adNetworkLabel", "adNetworkName", "adOpportunitiesCount",
            "adPaidCount", "adPlacement", "adPlacementLabel", "adRequestId", "adRequestsCount", "adResponseId",
            "adRevenueMicros", "adSlot", "adSlotLabel", "adSlotType", "adSource", "adSourceLabel", "adStoryId",
            "adTagOverride", "adTitle", "adTrackingEnabled", "adType", "adUnitId", "advertiserName",
            "analyticsContext", "analyticsParams", "appName", "appVersion", "assetId", "categories", "category",
            "categoryDetails", "categoryNames", "categoryTitle", "clipFeedType", "clipId", "clipTitle", "collection",
            "containsActionableLink", "contentSource", "contentSubtitle", "contentTitle", "contentType", "context",
            "contextLabel", "creativeName", "currencyCode", "currentPageActionDetails", "currentPageActionIdentifier",
            "currentPageActionLink", "currentPageActionType", "currentPageId", "currentPageIndex", "currentPageTitle",
            "currentPageType", "customData", "customFields", "dataContext", "deviceManufacturer", "deviceModel",
            "deviceType", "duration", "durationMs", "eventProperties", "eventType", "exoPlayer", "extraProperties",
            "extras", "eyebrow", "eyebrowText", "filter", "filters", "formData", "fullVideoAnalyticsEnabled",
            "hasAction", "hasActionButton", "isAd", "isClip", "isClipsSubtitleEnabled", "isContentActive", "isLive",
            "isMuted", "isShopping", "isSwipe", "isWithAudio", "journeyId", "kotlinVersion", "loadDuration", "map",
            "mediationName", "metadata", "micros", "minimumSupportedVersion", "muteState", "muted", "openAtPageId",
            "openAtSlideId", "openReason", "openedCategory", "openedReason", "orderedCategoryIds",
            "orderedCategoryNames", "osVersion", "packageName", "pageActionId", "pageActionType", "pageCount",
            "pageCtaTitle", "pageCtaType", "pageCtaUrl", "pageDuration", "pageHeading", "pageId", "pageIndex",
            "pageNumber", "pageTitle", "pageType", "personalizationEnabled", "platformType", "playbackData",
            "playbackMode", "playerRef", "playerSessionId", "pollAnswerId", "precisionType", "previousCategoryIndex",
            "rawStoryJson", "readStatus", "remoteViewingStoreEnabled", "screenSizePixels", "searchFilter",
            "searchFilters", "searchQuery", "searchSort", "searchSortBy", "searchSortOrder", "searchTerm",
            "segmentCategories", "segmentCategory", "segmentHasAction", "segmentId", "segmentPosition", "segmentTitle",
            "segmentType", "smooth", "snapTriggerIndex", "sortOrder", "sourceId", "sourceIndex", "sourceIsFeatured",
            "sourceIsLive", "sourceLayout", "sourceName", "sourceTemplateId", "sourceTileType", "sourceType",
            "storyCategories", "storyCategoryIds", "storyCategoryNames", "storyContent", "storyDisplayTitle",
            "storyEyebrow", "storyGroupName", "storyGroupTitle", "storyId", "storyIndex", "storyInternalTitle",
            "storyName", "storyPageCount", "storyPlaybackMode", "storyPosition", "storyReadStatus", "storyTileIndex",
            "storyTitle", "storyTitleDisplay", "storyTitles", "storytellerCategories", "storytellerTrackingEnabled",
            "subtitlesAvailable", "tag", "targetSdkVersion", "tileIndex", "toPageId", "toPageType", "totalAdsFailed",
            "totalAdsLoaded", "totalAdsPaid", "totalAdsRequested", "totalOpportunities", "totalRevenueCurrencyCode",
            "totalRevenueMicros", "totalSegments", "trackingEnabled", "triggerSource", "type", "url",
            "userActivityTrackingEnabled", "userMuted", "value", "view"
        ).zip(
            listOf<Any?>(
                actionButtonLabel, actionButtonType, actionButtonUrl, actionId, actionText, actionTitle, actionType,
                actionUrl, activityId, activityType, adAdvertiser, adCreative, adCreativeId, adCurrencyCode,
                adDescription, adDuration, adFailedToLoadCount, adFormat, adFrequency, adId, adIndex, adLoadStatus,
                adLoadsCount, adNetworkLabel, adNetworkName, adOpportunitiesCount, adPaidCount, adPlacement,
                adPlacementLabel, adRequestId, adRequestsCount, adResponseId, adRevenueMicros, adSlot, adSlotLabel,
                adSlotType, adSource, adSourceLabel, adStoryId, adTagOverride, adTitle, adTrackingEnabled, adType,
                adUnitId, advertiserName, analyticsContext, analyticsParams, appName, appVersion, assetId, categories,
                category, categoryDetails, categoryNames, categoryTitle, clipFeedType, clipId, clipTitle, collection,
                containsActionableLink, contentSource, contentSubtitle, contentTitle, contentType, context,
                contextLabel, creativeName, currencyCode, currentPageActionDetails, currentPageActionIdentifier,
                currentPageActionLink, currentPageActionType, currentPageId, currentPageIndex, currentPageTitle,
                currentPageType, customData, customFields, dataContext, deviceManufacturer, deviceModel, deviceType,
                duration, durationMs, eventProperties, eventType, exoPlayer, extraProperties, extras, eyebrow,
                eyebrowText, filter, filters, formData, fullVideoAnalyticsEnabled, hasAction, hasActionButton, isAd,
                isClip, isClipsSubtitleEnabled, isContentActive, isLive, isMuted, isShopping, isSwipe, isWithAudio,
                journeyId, kotlinVersion, loadDuration, map, mediationName, metadata, micros, minimumSupportedVersion,
                muteState, muted, openAtPageId, openAtSlideId, openReason, openedCategory, openedReason,
                orderedCategoryIds, orderedCategoryNames, osVersion, packageName, pageActionId, pageActionType,
                pageCount, pageCtaTitle, pageCtaType, pageCtaUrl, pageDuration, pageHeading, pageId, pageIndex,
                pageNumber, pageTitle, pageType, personalizationEnabled, platformType, playbackData, playbackMode,
                playerRef, playerSessionId, pollAnswerId, precisionType, previousCategoryIndex, rawStoryJson,
                readStatus, remoteViewingStoreEnabled, screenSizePixels, searchFilter, searchFilters, searchQuery,
                searchSort, searchSortBy, searchSortOrder, searchTerm, segmentCategories, segmentCategory,
                segmentHasAction, segmentId, segmentPosition, segmentTitle, segmentType, smooth, snapTriggerIndex,
                sortOrder, sourceId, sourceIndex, sourceIsFeatured, sourceIsLive, sourceLayout, sourceName,
                sourceTemplateId, sourceTileType, sourceType, storyCategories, storyCategoryIds, storyCategoryNames,
                storyContent, storyDisplayTitle, storyEyebrow, storyGroupName, storyGroupTitle, storyId, storyIndex,
                storyInternalTitle, storyName, storyPageCount, storyPlaybackMode, storyPosition, storyReadStatus,
                storyTileIndex, storyTitle, storyTitleDisplay, storyTitles, storytellerCategories,
                storytellerTrackingEnabled, subtitlesAvailable, tag, targetSdkVersion, tileIndex, toPageId, toPageType,
                totalAdsFailed, totalAdsLoaded, totalAdsPaid, totalAdsRequested, totalOpportunities,
                totalRevenueCurrencyCode, totalRevenueMicros, totalSegments, trackingEnabled, triggerSource, type, url,
                userActivityTrackingEnabled, userMuted, value, view
            )
        ).filter { it.second != null }.toMap()
    )
    /**
     * Each property below reads its own name from this map. withDefault makes an absent key read
     * as null instead of throwing NoSuchElementException, and this is what lets every detail that
     * was never passed read as null. Nothing in the class writes to the map after construction, so
     * a property returns the same value on every read.
     */
    private val all = values.withDefault { null }

    /**
     * Only the second constructor and the second copy set this. The key string in their name lists
     * must equal this property name exactly, because the delegate looks the value up by property
     * name; renaming only one side would leave the property reading null.
     */
    val actionButtonLabel: String? by all
    val actionButtonType: String? by all
    val actionButtonUrl: String? by all
    /**
     * Only the first constructor and the first copy set this. An activity built through the second
     * constructor always reads null here, and the key is then absent from the JSON.
     */
    val actionClass: String? by all
    /**
     * Both constructors and both copies accept this name, and all of them write the same single
     * key, so it does not matter which set supplied it.
     */
    val actionId: String? by all
    /**
     * An Int detail. element writes it as a JSON number, and it appears only when passed through
     * the first set.
     */
    val actionIndex: Int? by all
    val actionText: String? by all
    /**
     * Only the second set has this. actionText, which both sets accept, is a separate key, so
     * setting one leaves the other null.
     */
    val actionTitle: String? by all
    val actionType: String? by all
    val actionUrl: String? by all
    val activityId: String? by all
    /**
     * An EventType detail from the second set only. It is its own key, apart from eventType and
     * type, so an activity built with only activityType reads null for both of those. It is
     * written through EventType.Serializer under the name activityType.
     */
    val activityType: EventType? by all
    /**
     * This is a second-set key. advertiserName, accepted by both sets, is a different key, and
     * each is written under its own name when set.
     */
    val adAdvertiser: String? by all
    val adCreative: String? by all
    val adCreativeId: String? by all
    val adCurrencyCode: String? by all
    val adDescription: String? by all
    /**
     * adDuration, duration, durationMs, clipDuration and loadDuration are five separate Long keys.
     * Setting one fills none of the others, and each is written as the stored number with no unit
     * conversion.
     */
    val adDuration: Long? by all
    /**
     * Here the second set counts failed ads, separately from totalAdsFailed. The two keys are
     * independent, and the code keeps no sum or check between them.
     */
    val adFailedToLoadCount: Int? by all
    val adFormat: String? by all
    val adFormatName: String? by all
    val adFrequency: String? by all
    val adId: String? by all
    /**
     * Both sets accept this Int. Stored values are cast to the declared type when read, and the
     * typed constructor parameters are what keep the stored value and this type in agreement.
     */
    val adIndex: Int? by all
    val adLoadStatus: String? by all
    val adLoadsCount: Int? by all
    val adNetworkLabel: String? by all
    val adNetworkName: String? by all
    val adOpportunitiesCount: Int? by all
    val adPaidCount: Int? by all
    val adPlacement: String? by all
    val adPlacementLabel: String? by all
    val adRequestId: String? by all
    /**
     * This count and totalAdsRequested are separate second-set keys with no derived link between
     * them.
     */
    val adRequestsCount: Int? by all
    val adResponseId: String? by all
    /**
     * The micro-unit amounts are four separate Long keys: adRevenueMicros and micros from the
     * second set, adValueMicros and revenueMicros from the first. Each is written only when set,
     * as the raw Long.
     */
    val adRevenueMicros: Long? by all
    val adSlot: String? by all
    /**
     * This key comes from the second set, while adSlotName (below) comes from the first. An
     * activity normally carries at most the one its constructor accepts, unless copy of the other
     * set adds it.
     */
    val adSlotLabel: String? by all
    val adSlotName: String? by all
    val adSlotType: String? by all
    val adSource: String? by all
    val adSourceLabel: String? by all
    val adStoryId: String? by all
    val adTagOverride: String? by all
    val adTitle: String? by all
    /**
     * A Boolean detail. element writes true or false, and an unset flag is absent from the JSON
     * rather than false.
     */
    val adTrackingEnabled: Boolean? by all
    val adType: String? by all
    val adUnitId: String? by all
    val adValueMicros: Long? by all
    /**
     * This key is listed in TRANSIENT, so the JSON never includes it, although the app can read it
     * here. It still takes part in equals and toString.
     */
    val adView: android.view.View? by all
    val advertiserName: String? by all
    /**
     * A map listed in TRANSIENT and set only through the second set. It is readable in the app but
     * left out of the request body.
     */
    val analyticsContext: Map<String, Any?>? by all
    val analyticsParams: Map<String, Any?>? by all
    /**
     * The second set has this, along with appVersion, osVersion and the other device and build
     * strings. The first constructor cannot set them, but the first copy keeps them because it
     * overlays its names onto the existing map.
     */
    val appName: String? by all
    val appVersion: String? by all
    val assetId: String? by all
    val backgroundTime: Int? by all
    val buttonId: String? by all
    val buttonLabel: String? by all
    val buttonTarget: String? by all
    val buttonType: String? by all
    val captionsEnabled: Boolean? by all
    /**
     * A List<String>, written as a JSON array of strings through element's list branch.
     */
    val categories: List<String>? by all
    /**
     * A StorytellerCategory is written as a nested object through
     * StorytellerCategory.serializer(), using the Json instance of the outer encoding.
     */
    val category: StorytellerCategory? by all
    /**
     * A list of categories. element recurses into each item, so the JSON holds an array of
     * category objects.
     */
    val categoryDetails: List<StorytellerCategory>? by all
    /**
     * A single String id from the first set. categoryIds, the list form, is a different key, and
     * neither fills the other.
     */
    val categoryId: String? by all
    val categoryIdTapped: String? by all
    val categoryIds: List<String>? by all
    val categoryLabel: String? by all
    val categoryList: List<StorytellerCategory>? by all
    val categoryName: String? by all
    val categoryNames: List<String>? by all
    /**
     * Despite the Title suffix, this holds a StorytellerCategory, not a String, so it is written
     * as a category object.
     */
    val categoryTitle: StorytellerCategory? by all
    val categoryType: String? by all
    val clipActionText: String? by all
    val clipActionType: String? by all
    val clipActionUrl: String? by all
    val clipDuration: Long? by all
    val clipFeedType: String? by all
    val clipHasAction: Boolean? by all
    val clipHasSecondaryActions: Boolean? by all
    /**
     * clipID and clipId differ only in case, and they are distinct map keys and distinct JSON
     * keys. Only the first set has clipID, while both sets have clipId, so setting one leaves the
     * other null.
     */
    val clipID: String? by all
    val clipId: String? by all
    val clipIndex: Int? by all
    /**
     * A Float written by element's Number branch. For example, 0.5f becomes the JSON number 0.5.
     */
    val clipProgress: Float? by all
    val clipSecondaryActionTexts: List<String>? by all
    val clipSecondaryActionTypes: List<String>? by all
    val clipSecondaryActionUrls: List<String>? by all
    val clipShareUrl: String? by all
    val clipThumbnailUrl: String? by all
    val clipTitle: String? by all
    val clipVideoHidden: Boolean? by all
    val clipmarkSelected: String? by all
    val closedReason: String? by all
    /**
     * Both sets accept collection, but collectionId only comes from the first set. They are
     * independent keys.
     */
    val collection: String? by all
    val collectionId: String? by all
    val completionType: String? by all
    val consecutiveClips: Int? by all
    val containsActionableLink: Boolean? by all
    val contentId: String? by all
    val contentIndex: Int? by all
    val contentLabel: String? by all
    val contentSource: String? by all
    val contentSubtitle: String? by all
    val contentTitle: String? by all
    val contentType: String? by all
    /**
     * A String detail, not an Android Context. Both sets accept it.
     */
    val context: String? by all
    val contextLabel: String? by all
    val creativeId: String? by all
    val creativeName: String? by all
    val ctaId: String? by all
    val ctaIndex: Int? by all
    val ctaLabel: String? by all
    val ctaRow: String? by all
    val ctaText: String? by all
    val ctaUrl: String? by all
    val currencyCode: String? by all
    /**
     * A category that only the first set can pass. The second set's openedCategory and
     * segmentCategory are separate keys.
     */
    val currentCategory: StorytellerCategory? by all
    val currentPageActionDetails: String? by all
    val currentPageActionIdentifier: String? by all
    val currentPageActionLink: String? by all
    val currentPageActionType: String? by all
    val currentPageId: String? by all
    val currentPageIndex: Int? by all
    val currentPageTitle: String? by all
    val currentPageType: String? by all
    /**
     * A string map that is not listed in TRANSIENT, so it is sent. element writes it as a JSON
     * object whose keys are the map keys and whose values are strings.
     */
    val customAttributes: Map<String, String>? by all
    val customData: Map<String, Any>? by all
    val customFields: Map<String, Any>? by all
    /**
     * Listed in TRANSIENT, so it is kept for in-app readers and never serialized. It is set
     * through the first set only.
     */
    val customMetadata: Map<String, Any>? by all
    /**
     * A second-set string map that TRANSIENT does not list. Unlike customData and customFields,
     * which are listed, it is written as a JSON object.
     */
    val dataContext: Map<String, String>? by all
    val deviceManufacturer: String? by all
    val deviceModel: String? by all
    val deviceType: String? by all
    val dismissStackIndex: Int? by all
    val dismissedReason: String? by all
    val duration: Long? by all
    val durationMs: Long? by all
    val elapsedTime: Float? by all
    val endScrubTs: Long? by all
    /**
     * event, eventType and type are three EventType keys. The first set offers all three and the
     * second offers eventType, type and activityType. Nothing links them, so readers must check
     * whichever key their producer sets.
     */
    val event: EventType? by all
    val eventProperties: Map<String, Any?>? by all
    /**
     * Both sets accept this EventType. It is encoded by EventType.Serializer, not by element's
     * string branch.
     */
    val eventType: EventType? by all
    /**
     * An untyped object from the second set, listed in TRANSIENT. If it were not listed, element's
     * fallback would send its toString().
     */
    val exoPlayer: Any? by all
    val externalStoryName: String? by all
    /**
     * Unlike extraProperties and extras, this string map is not in TRANSIENT and is sent as a JSON
     * object.
     */
    val extraMetadata: Map<String, String>? by all
    val extraProperties: Map<String, Any?>? by all
    val extras: Map<String, Any?>? by all
    val eyebrow: String? by all
    val eyebrowText: String? by all
    val feedIndex: Int? by all
    val feedKey: String? by all
    val filter: String? by all
    val filterBy: String? by all
    val filterQuery: String? by all
    val filterSort: String? by all
    val filters: String? by all
    val followLimit: String? by all
    val foregroundTime: Int? by all
    /**
     * Both sets accept this map, and TRANSIENT lists it, so it never reaches the JSON.
     */
    val formData: Map<String, Any?>? by all
    val fromExternalCaller: Boolean? by all
    val fullVideoAnalyticsEnabled: Boolean? by all
    val hasAction: Boolean? by all
    val hasActionButton: Boolean? by all
    val hasButton: Boolean? by all
    val hasCTA: Boolean? by all
    val hasMultipleButtons: Boolean? by all
    val impressionFiredValue: String? by all
    val initialInput: String? by all
    val internalMuted: Boolean? by all
    val internalStoryName: String? by all
    val isAd: Boolean? by all
    val isClip: Boolean? by all
    /**
     * isClipSubtitleEnabled comes from the first set and isClipsSubtitleEnabled from the second.
     * They are separate keys, so each reads null when the other was the one set.
     */
    val isClipSubtitleEnabled: Boolean? by all
    val isClipsSubtitleEnabled: Boolean? by all
    val isContentActive: Boolean? by all
    val isEmbedded: Boolean? by all
    val isLaunch: Boolean? by all
    val isLive: Boolean? by all
    val isLoadingNextPage: Boolean? by all
    val isLockScreenOpened: Boolean? by all
    /**
     * isMuted, muted and muteState are accepted by both sets, internalMuted by the first and
     * userMuted by the second. These are five independent Boolean keys.
     */
    val isMuted: Boolean? by all
    val isOptedIn: Boolean? by all
    val isRead: Boolean? by all
    val isSearchSubmitted: Boolean? by all
    val isShopping: Boolean? by all
    val isShuffle: Boolean? by all
    val isSponsored: Boolean? by all
    val isSwipe: Boolean? by all
    val isWithAudio: Boolean? by all
    val journeyId: String? by all
    val kotlinVersion: String? by all
    val limitButtonTapped: String? by all
    val loadDuration: Long? by all
    val location: String? by all
    /**
     * A second-set map listed in TRANSIENT. element never writes it.
     */
    val map: Map<String, Any?>? by all
    val mediationName: String? by all
    /**
     * Both sets accept this map. TRANSIENT lists it, so it stays in the app.
     */
    val metadata: Map<String, Any?>? by all
    val micros: Long? by all
    val minimumSupportedVersion: String? by all
    val mode: String? by all
    val muteState: Boolean? by all
    val muted: Boolean? by all
    val name: String? by all
    val navigableCategories: List<String>? by all
    val networkName: String? by all
    /**
     * An Int, unlike pageId, which is a String. openAtSlideId is a String as well. element writes
     * each in its own JSON type.
     */
    val openAtPageId: Int? by all
    val openAtSlideId: String? by all
    val openReason: String? by all
    val openedCategory: StorytellerCategory? by all
    val openedReason: String? by all
    val orderedCategoryIds: List<String>? by all
    /**
     * Although the name says Names, it holds categories, so it is written as an array of category
     * objects.
     */
    val orderedCategoryNames: List<StorytellerCategory>? by all
    val osVersion: String? by all
    val packageName: String? by all
    val pageActionId: String? by all
    val pageActionTargetId: String? by all
    val pageActionText: String? by all
    val pageActionType: String? by all
    val pageActionUrl: String? by all
    /**
     * Both sets accept pageCount. totalPages, storyPageCount and totalSegments are separate Int
     * keys with no derived relation in this class.
     */
    val pageCount: Int? by all
    val pageCtaTitle: String? by all
    val pageCtaType: String? by all
    val pageCtaUrl: String? by all
    /**
     * An Int from both sets. pageDurationMs, from the first set only, is a separate Long key, and
     * neither is converted into the other.
     */
    val pageDuration: Int? by all
    val pageDurationMs: Long? by all
    val pageHasAction: Boolean? by all
    val pageHeading: String? by all
    val pageId: String? by all
    /**
     * Both sets accept pageIndex, while pageNumber and currentPageIndex come from the second set
     * only. This class does not compute one from another.
     */
    val pageIndex: Int? by all
    /**
     * Despite the name, this holds a list of categories, written as an array of category objects.
     */
    val pageList: List<StorytellerCategory>? by all
    val pageMetadata: Map<String, Any>? by all
    val pageNumber: Int? by all
    val pageProgress: Int? by all
    val pageTitle: String? by all
    val pageType: String? by all
    val pageTypeId: String? by all
    val paidCurrencyCode: String? by all
    val percentageSeen: Float? by all
    val personalizationEnabled: Boolean? by all
    val platformType: String? by all
    /**
     * An untyped second-set value listed in TRANSIENT, so it is excluded before element would turn
     * it into a string.
     */
    val playbackData: Any? by all
    val playbackMode: String? by all
    val playerIsFullscreen: Boolean? by all
    /**
     * Accepted by both sets and listed in TRANSIENT. It is readable in the app and absent from the
     * JSON.
     */
    val playerRef: Any? by all
    val playerSessionId: String? by all
    val pollAnswerId: String? by all
    /**
     * A String from the first set. storyPosition and segmentPosition are Int keys of their own.
     */
    val position: String? by all
    val precision: String? by all
    val precisionType: String? by all
    val previousCategoryIndex: Int? by all
    val primaryActionLabel: String? by all
    /**
     * A Float from the first set only. pageProgress is a separate Int key, and clipProgress is
     * another Float.
     */
    val progress: Float? by all
    /**
     * A first-set map, listed in TRANSIENT.
     */
    val properties: Map<String, Any?>? by all
    val quizAnswerId: String? by all
    val quizId: String? by all
    val quizQuestionId: String? by all
    /**
     * An Int from the first set, written as a JSON number when set.
     */
    val quizScore: Int? by all
    val quizTitle: String? by all
    /**
     * A second-set map listed in TRANSIENT. It is never echoed back in the request body.
     */
    val rawStoryJson: Map<String, Any>? by all
    val readStatus: String? by all
    val remoteViewingStoreEnabled: Boolean? by all
    val responseInfo: String? by all
    val revenueMicros: Long? by all
    val screenSizePixels: String? by all
    val scrubDirection: String? by all
    val searchFilter: String? by all
    val searchFilters: String? by all
    val searchFrom: String? by all
    val searchQuery: String? by all
    val searchSort: String? by all
    val searchSortBy: String? by all
    val searchSortOrder: String? by all
    val searchTerm: String? by all
    val secondaryButtonLabels: List<String>? by all
    val secondaryButtonTargets: List<String>? by all
    val secondaryButtonTypes: List<String>? by all
    val segmentCategories: List<StorytellerCategory>? by all
    val segmentCategory: StorytellerCategory? by all
    val segmentHasAction: Boolean? by all
    val segmentId: String? by all
    val segmentPosition: Int? by all
    val segmentTitle: String? by all
    val segmentType: String? by all
    val selectedButtonLabel: String? by all
    val selectedButtonTarget: String? by all
    val selectedButtonTypeName: String? by all
    val selectedCategory: StorytellerCategory? by all
    val sheetActionText: String? by all
    val sheetCategoryId: String? by all
    val sheetSize: String? by all
    val sheetTitle: String? by all
    val sheetUrl: String? by all
    val showPlaybackMode: String? by all
    /**
     * A Boolean that only the second set offers.
     */
    val smooth: Boolean? by all
    val snapTriggerIndex: Int? by all
    val sortBy: String? by all
    val sortFilter: String? by all
    val sortOrder: String? by all
    val source: String? by all
    val sourceId: String? by all
    val sourceIndex: Int? by all
    val sourceIsFeatured: Boolean? by all
    val sourceIsLive: Boolean? by all
    val sourceLayout: String? by all
    val sourceName: String? by all
    val sourceTemplateId: String? by all
    val sourceTileType: String? by all
    val sourceType: String? by all
    val sourceUrl: String? by all
    val startScrubTs: Long? by all
    /**
     * Both sets accept this List<String>, written as an array of strings. storytellerCategories
     * holds the category objects instead.
     */
    val storyCategories: List<String>? by all
    val storyCategory: StorytellerCategory? by all
    val storyCategoryIds: List<String>? by all
    val storyCategoryNames: List<String>? by all
    val storyContent: String? by all
    val storyDisplayTitle: String? by all
    val storyExternalId: String? by all
    val storyEyebrow: String? by all
    val storyGroupName: String? by all
    val storyGroupTitle: String? by all
    val storyGroups: List<String>? by all
    /**
     * Both constructors and both copies use the same storyId key, which makes it one of the keys
     * that make equality independent of the constructor used.
     */
    val storyId: String? by all
    val storyIndex: Int? by all
    val storyInternalTitle: String? by all
    val storyLength: Int? by all
    /**
     * A first-set map listed in TRANSIENT.
     */
    val storyMetadata: Map<String, Any>? by all
    val storyName: String? by all
    val storyPageCount: Int? by all
    val storyPlaybackMode: String? by all
    val storyPosition: Int? by all
    val storyReadStatus: String? by all
    val storyTileIndex: Int? by all
    val storyTitle: String? by all
    val storyTitleDisplay: String? by all
    val storyTitles: String? by all
    /**
     * A list of categories accepted by both sets, written as an array of category objects.
     */
    val storytellerCategories: List<StorytellerCategory>? by all
    /**
     * A string map from the first set. TRANSIENT does not list it, so it is sent as a JSON object.
     */
    val storytellerPropertyValues: Map<String, String>? by all
    val storytellerTrackingEnabled: Boolean? by all
    val subtitlesAvailable: Boolean? by all
    val suggestionUsed: Boolean? by all
    val tabFilter: String? by all
    val tag: String? by all
    val taggedCategoryNames: List<String>? by all
    val targetSdkVersion: String? by all
    val tileIndex: Int? by all
    /**
     * A Float from the first set, written as a JSON number.
     */
    val timePageFlow: Float? by all
    val title: String? by all
    val toPageId: String? by all
    val toPageType: String? by all
    val totalAdsFailed: Int? by all
    val totalAdsLoaded: Int? by all
    val totalAdsPaid: Int? by all
    val totalAdsRequested: Int? by all
    val totalOpportunities: Int? by all
    /**
     * A first-set Int. The second set cannot set it, but the second copy leaves it in place when
     * it is already present.
     */
    val totalPages: Int? by all
    val totalRevenueCurrencyCode: String? by all
    val totalRevenueMicros: Long? by all
    val totalSegments: Int? by all
    /**
     * trackingEnabled, storytellerTrackingEnabled, userActivityTrackingEnabled and
     * adTrackingEnabled are separate second-set Boolean keys. They are recorded as details only,
     * and nothing here acts on them.
     */
    val trackingEnabled: Boolean? by all
    val triggerIndex: Int? by all
    val triggerSource: String? by all
    /**
     * An EventType key accepted by both sets, separate from eventType and event.
     */
    val type: EventType? by all
    val url: String? by all
    val userActivityTrackingEnabled: Boolean? by all
    val userMuted: Boolean? by all
    val value: String? by all
    /**
     * A View from the second set, listed in TRANSIENT. It still affects equals, which compares it
     * by the View's own equals.
     */
    val view: android.view.View? by all
    /**
     * The last first-set key. It is also the last entry of the first set's name and value lists,
     * and those two lists must stay aligned to the end for zip to pair it correctly.
     */
    val wentToNextStory: Boolean? by all
    /**
     * Takes the first constructor's names, each defaulting to the current value. Their pairs are
     * laid over values, so each replaces the existing key, keys known only to the second set keep
     * their value, and filterValues then drops nulls. Passing null explicitly therefore removes
     * that detail. Example: from {eventType=OPENED_CLIP, appName="demo"}, copy(clipIndex = 2)
     * gives those two plus clipIndex=2, and a further copy(clipIndex = null) drops clipIndex
     * again. The receiver is not changed.
     */
    fun copy(
        actionClass: String? = this.actionClass, actionId: String? = this.actionId,
        actionIndex: Int? = this.actionIndex, actionText: String? = this.actionText,
        actionType: String? = this.actionType, actionUrl: String? = this.actionUrl,
        activityId: String? = this.activityId, adCreative: String? = this.adCreative, adFormat: String? = this.adFormat,
        adFormatName: String? = this.adFormatName, adId: String? = this.adId, adIndex: Int? = this.adIndex,
        adPlacement: String? = this.adPlacement, adRequestId: String? = this.adRequestId,
        adResponseId: String? = this.adResponseId, adSlot: String? = this.adSlot, adSlotName: String? = this.adSlotName,
        adSlotType: String? = this.adSlotType, adSource: String? = this.adSource,
        adTagOverride: String? = this.adTagOverride, adUnitId: String? = this.adUnitId,
        adValueMicros: Long? = this.adValueMicros, adView: android.view.View? = this.adView,
        advertiserName: String? = this.advertiserName, assetId: String? = this.assetId,
        backgroundTime: Int? = this.backgroundTime, buttonId: String? = this.buttonId,
        buttonLabel: String? = this.buttonLabel, buttonTarget: String? = this.buttonTarget,
        buttonType: String? = this.buttonType, captionsEnabled: Boolean? = this.captionsEnabled,
        categories: List<String>? = this.categories, category: StorytellerCategory? = this.category,
        categoryDetails: List<StorytellerCategory>? = this.categoryDetails, categoryId: String? = this.categoryId,
        categoryIdTapped: String? = this.categoryIdTapped, categoryIds: List<String>? = this.categoryIds,
        categoryLabel: String? = this.categoryLabel, categoryList: List<StorytellerCategory>? = this.categoryList,
        categoryName: String? = this.categoryName, categoryNames: List<String>? = this.categoryNames,
        categoryType: String? = this.categoryType, clipActionText: String? = this.clipActionText,
        clipActionType: String? = this.clipActionType, clipActionUrl: String? = this.clipActionUrl,
        clipDuration: Long? = this.clipDuration, clipFeedType: String? = this.clipFeedType,
        clipHasAction: Boolean? = this.clipHasAction, clipHasSecondaryActions: Boolean? = this.clipHasSecondaryActions,
        clipID: String? = this.clipID, clipId: String? = this.clipId, clipIndex: Int? = this.clipIndex,
        clipProgress: Float? = this.clipProgress,
        clipSecondaryActionTexts: List<String>? = this.clipSecondaryActionTexts,
        clipSecondaryActionTypes: List<String>? = this.clipSecondaryActionTypes,
        clipSecondaryActionUrls: List<String>? = this.clipSecondaryActionUrls,
        clipShareUrl: String? = this.clipShareUrl, clipThumbnailUrl: String? = this.clipThumbnailUrl,
        clipTitle: String? = this.clipTitle, clipVideoHidden: Boolean? = this.clipVideoHidden,
        clipmarkSelected: String? = this.clipmarkSelected, closedReason: String? = this.closedReason,
        collection: String? = this.collection, collectionId: String? = this.collectionId,
        completionType: String? = this.completionType, consecutiveClips: Int? = this.consecutiveClips,
        contentId: String? = this.contentId, contentIndex: Int? = this.contentIndex,
        contentLabel: String? = this.contentLabel, contentType: String? = this.contentType,
        context: String? = this.context, creativeId: String? = this.creativeId,
        creativeName: String? = this.creativeName, ctaId: String? = this.ctaId, ctaIndex: Int? = this.ctaIndex,
        ctaLabel: String? = this.ctaLabel, ctaRow: String? = this.ctaRow, ctaText: String? = this.ctaText,
        ctaUrl: String? = this.ctaUrl, currencyCode: String? = this.currencyCode,
        currentCategory: StorytellerCategory? = this.currentCategory,
        customAttributes: Map<String, String>? = this.customAttributes,
        customMetadata: Map<String, Any>? = this.customMetadata, dismissStackIndex: Int? = this.dismissStackIndex,
        dismissedReason: String? = this.dismissedReason, duration: Long? = this.duration,
        durationMs: Long? = this.durationMs, elapsedTime: Float? = this.elapsedTime,
        endScrubTs: Long? = this.endScrubTs, event: EventType? = this.event,
        eventProperties: Map<String, Any?>? = this.eventProperties, eventType: EventType? = this.eventType,
        externalStoryName: String? = this.externalStoryName, extraMetadata: Map<String, String>? = this.extraMetadata,
        extraProperties: Map<String, Any?>? = this.extraProperties, extras: Map<String, Any?>? = this.extras,
        eyebrow: String? = this.eyebrow, eyebrowText: String? = this.eyebrowText, feedIndex: Int? = this.feedIndex,
        feedKey: String? = this.feedKey, filter: String? = this.filter, filterBy: String? = this.filterBy,
        filterQuery: String? = this.filterQuery, filterSort: String? = this.filterSort, filters: String? = this.filters,
        followLimit: String? = this.followLimit, foregroundTime: Int? = this.foregroundTime,
        formData: Map<String, Any?>? = this.formData, fromExternalCaller: Boolean? = this.fromExternalCaller,
        hasAction: Boolean? = this.hasAction, hasButton: Boolean? = this.hasButton, hasCTA: Boolean? = this.hasCTA,
        hasMultipleButtons: Boolean? = this.hasMultipleButtons,
        impressionFiredValue: String? = this.impressionFiredValue, initialInput: String? = this.initialInput,
        internalMuted: Boolean? = this.internalMuted, internalStoryName: String? = this.internalStoryName,
        isAd: Boolean? = this.isAd, isClip: Boolean? = this.isClip,
        isClipSubtitleEnabled: Boolean? = this.isClipSubtitleEnabled, isEmbedded: Boolean? = this.isEmbedded,
        isLaunch: Boolean? = this.isLaunch, isLive: Boolean? = this.isLive,
        isLoadingNextPage: Boolean? = this.isLoadingNextPage, isLockScreenOpened: Boolean? = this.isLockScreenOpened,
        isMuted: Boolean? = this.isMuted, isOptedIn: Boolean? = this.isOptedIn, isRead: Boolean? = this.isRead,
        isSearchSubmitted: Boolean? = this.isSearchSubmitted, isShuffle: Boolean? = this.isShuffle,
        isSponsored: Boolean? = this.isSponsored, journeyId: String? = this.journeyId,
        limitButtonTapped: String? = this.limitButtonTapped, location: String? = this.location,
        mediationName: String? = this.mediationName, metadata: Map<String, Any?>? = this.metadata,
        mode: String? = this.mode, muteState: Boolean? = this.muteState, muted: Boolean? = this.muted,
        name: String? = this.name, navigableCategories: List<String>? = this.navigableCategories,
        networkName: String? = this.networkName, openAtPageId: Int? = this.openAtPageId,
        openAtSlideId: String? = this.openAtSlideId, openReason: String? = this.openReason,
        openedReason: String? = this.openedReason, pageActionId: String? = this.pageActionId,
        pageActionTargetId: String? = this.pageActionTargetId, pageActionText: String? = this.pageActionText,
        pageActionType: String? = this.pageActionType, pageActionUrl: String? = this.pageActionUrl,
        pageCount: Int? = this.pageCount, pageDuration: Int? = this.pageDuration,
        pageDurationMs: Long? = this.pageDurationMs, pageHasAction: Boolean? = this.pageHasAction,
        pageId: String? = this.pageId, pageIndex: Int? = this.pageIndex,
        pageList: List<StorytellerCategory>? = this.pageList, pageMetadata: Map<String, Any>? = this.pageMetadata,
        pageProgress: Int? = this.pageProgress, pageTitle: String? = this.pageTitle, pageType: String? = this.pageType,
        pageTypeId: String? = this.pageTypeId, paidCurrencyCode: String? = this.paidCurrencyCode,
        percentageSeen: Float? = this.percentageSeen, playbackMode: String? = this.playbackMode,
        playerIsFullscreen: Boolean? = this.playerIsFullscreen, playerRef: Any? = this.playerRef,
        playerSessionId: String? = this.playerSessionId, position: String? = this.position,
        precision: String? = this.precision, precisionType: String? = this.precisionType,
        previousCategoryIndex: Int? = this.previousCategoryIndex, primaryActionLabel: String? = this.primaryActionLabel,
        progress: Float? = this.progress, properties: Map<String, Any?>? = this.properties,
        quizAnswerId: String? = this.quizAnswerId, quizId: String? = this.quizId,
        quizQuestionId: String? = this.quizQuestionId, quizScore: Int? = this.quizScore,
        quizTitle: String? = this.quizTitle, readStatus: String? = this.readStatus,
        responseInfo: String? = this.responseInfo, revenueMicros: Long? = this.revenueMicros,
        scrubDirection: String? = this.scrubDirection, searchFilter: String? = this.searchFilter,
        searchFilters: String? = this.searchFilters, searchFrom: String? = this.searchFrom,
        searchQuery: String? = this.searchQuery, searchSort: String? = this.searchSort,
        searchSortOrder: String? = this.searchSortOrder, searchTerm: String? = this.searchTerm,
        secondaryButtonLabels: List<String>? = this.secondaryButtonLabels,
        secondaryButtonTargets: List<String>? = this.secondaryButtonTargets,
        secondaryButtonTypes: List<String>? = this.secondaryButtonTypes,
        selectedButtonLabel: String? = this.selectedButtonLabel,
        selectedButtonTarget: String? = this.selectedButtonTarget,
        selectedButtonTypeName: String? = this.selectedButtonTypeName,
        selectedCategory: StorytellerCategory? = this.selectedCategory, sheetActionText: String? = this.sheetActionText,
        sheetCategoryId: String? = this.sheetCategoryId, sheetSize: String? = this.sheetSize,
        sheetTitle: String? = this.sheetTitle, sheetUrl: String? = this.sheetUrl,
        showPlaybackMode: String? = this.showPlaybackMode, snapTriggerIndex: Int? = this.snapTriggerIndex,
        sortBy: String? = this.sortBy, sortFilter: String? = this.sortFilter, sortOrder: String? = this.sortOrder,
        source: String? = this.source, sourceType: String? = this.sourceType, sourceUrl: String? = this.sourceUrl,
        startScrubTs: Long? = this.startScrubTs, storyCategories: List<String>? = this.storyCategories,
        storyCategory: StorytellerCategory? = this.storyCategory, storyDisplayTitle: String? = this.storyDisplayTitle,
        storyExternalId: String? = this.storyExternalId, storyGroups: List<String>? = this.storyGroups,
        storyId: String? = this.storyId, storyIndex: Int? = this.storyIndex,
        storyInternalTitle: String? = this.storyInternalTitle, storyLength: Int? = this.storyLength,
        storyMetadata: Map<String, Any>? = this.storyMetadata, storyPageCount: Int? = this.storyPageCount,
        storyPosition: Int? = this.storyPosition, storyReadStatus: String? = this.storyReadStatus,
        storyTitle: String? = this.storyTitle,
        storytellerCategories: List<StorytellerCategory>? = this.storytellerCategories,
        storytellerPropertyValues: Map<String, String>? = this.storytellerPropertyValues,
        suggestionUsed: Boolean? = this.suggestionUsed, tabFilter: String? = this.tabFilter,
        taggedCategoryNames: List<String>? = this.taggedCategoryNames, timePageFlow: Float? = this.timePageFlow,
        title: String? = this.title, totalPages: Int? = this.totalPages, triggerIndex: Int? = this.triggerIndex,
        type: EventType? = this.type, wentToNextStory: Boolean? = this.wentToNextStory,
    ) = StorytellerUserActivity(
        (values + listOf(
            "actionClass", "actionId", "actionIndex", "actionText", "actionType", "actionUrl", "activityId",
            "adCreative", "adFormat", "adFormatName", "adId", "adIndex", "adPlacement", "adRequestId", "adResponseId",
            "adSlot", "adSlotName", "adSlotType", "adSource", "adTagOverride", "adUnitId", "adValueMicros", "adView",
            "advertiserName", "assetId", "backgroundTime", "buttonId", "buttonLabel", "buttonTarget", "buttonType",
            "captionsEnabled", "categories", "category", "categoryDetails", "categoryId", "categoryIdTapped",
            "categoryIds", "categoryLabel", "categoryList", "categoryName", "categoryNames", "categoryType",
            "clipActionText", "clipActionType", "clipActionUrl", "clipDuration", "clipFeedType", "clipHasAction",
            "clipHasSecondaryActions", "clipID", "clipId", "clipIndex", "clipProgress", "clipSecondaryActionTexts",
            "clipSecondaryActionTypes", "clipSecondaryActionUrls", "clipShareUrl", "clipThumbnailUrl", "clipTitle",
            "clipVideoHidden", "clipmarkSelected", "closedReason", "collection", "collectionId", "completionType",
            "consecutiveClips", "contentId", "contentIndex", "contentLabel", "contentType", "context", "creativeId",
            "creativeName", "ctaId", "ctaIndex", "ctaLabel", "ctaRow", "ctaText", "ctaUrl", "currencyCode",
            "currentCategory", "customAttributes", "customMetadata", "dismissStackIndex", "dismissedReason",
            "duration", "durationMs", "elapsedTime", "endScrubTs", "event", "eventProperties", "eventType",
            "externalStoryName", "extraMetadata", "extraProperties", "extras", "eyebrow", "eyebrowText", "feedIndex",
            "feedKey", "filter", "filterBy", "filterQuery", "filterSort", "filters", "followLimit", "foregroundTime",
            "formData", "fromExternalCaller", "hasAction", "hasButton", "hasCTA", "hasMultipleButtons",
            "impressionFiredValue", "initialInput", "internalMuted", "internalStoryName", "isAd", "isClip",
            "isClipSubtitleEnabled", "isEmbedded", "isLaunch", "isLive", "isLoadingNextPage", "isLockScreenOpened",
            "isMuted", "isOptedIn", "isRead", "isSearchSubmitted", "isShuffle", "isSponsored", "journeyId",
            "limitButtonTapped", "location", "mediationName", "metadata", "mode", "muteState", "muted", "name",
            "navigableCategories", "networkName", "openAtPageId", "openAtSlideId", "openReason", "openedReason",
            "pageActionId", "pageActionTargetId", "pageActionText", "pageActionType", "pageActionUrl", "pageCount",
            "pageDuration", "pageDurationMs", "pageHasAction", "pageId", "pageIndex", "pageList", "pageMetadata",
            "pageProgress", "pageTitle", "pageType", "pageTypeId", "paidCurrencyCode", "percentageSeen",
            "playbackMode", "playerIsFullscreen", "playerRef", "playerSessionId", "position", "precision",
            "precisionType", "previousCategoryIndex", "primaryActionLabel", "progress", "properties", "quizAnswerId",
            "quizId", "quizQuestionId", "quizScore", "quizTitle", "readStatus", "responseInfo", "revenueMicros",
            "scrubDirection", "searchFilter", "searchFilters", "searchFrom", "searchQuery", "searchSort",
            "searchSortOrder", "searchTerm", "secondaryButtonLabels", "secondaryButtonTargets", "secondaryButtonTypes",
            "selectedButtonLabel", "selectedButtonTarget", "selectedButtonTypeName", "selectedCategory",
            "sheetActionText", "sheetCategoryId", "sheetSize", "sheetTitle", "sheetUrl", "showPlaybackMode",
            "snapTriggerIndex", "sortBy", "sortFilter", "sortOrder", "source", "sourceType", "sourceUrl",
            "startScrubTs", "storyCategories", "storyCategory", "storyDisplayTitle", "storyExternalId", "storyGroups",
            "storyId", "storyIndex", "storyInternalTitle", "storyLength", "storyMetadata", "storyPageCount",
            "storyPosition", "storyReadStatus", "storyTitle", "storytellerCategories", "storytellerPropertyValues",
            "suggestionUsed", "tabFilter", "taggedCategoryNames", "timePageFlow", "title", "totalPages",
            "triggerIndex", "type", "wentToNextStory"
        ).zip(
            listOf<Any?>(
                actionClass, actionId, actionIndex, actionText, actionType, actionUrl, activityId, adCreative,
                adFormat, adFormatName, adId, adIndex, adPlacement, adRequestId, adResponseId, adSlot, adSlotName,
                adSlotType, adSource, adTagOverride, adUnitId, adValueMicros, adView, advertiserName, assetId,
                backgroundTime, buttonId, buttonLabel, buttonTarget, buttonType, captionsEnabled, categories, category,
                categoryDetails, categoryId, categoryIdTapped, categoryIds, categoryLabel, categoryList, categoryName,
                categoryNames, categoryType, clipActionText, clipActionType, clipActionUrl, clipDuration, clipFeedType,
                clipHasAction, clipHasSecondaryActions, clipID, clipId, clipIndex, clipProgress,
                clipSecondaryActionTexts, clipSecondaryActionTypes, clipSecondaryActionUrls, clipShareUrl,
                clipThumbnailUrl, clipTitle, clipVideoHidden, clipmarkSelected, closedReason, collection, collectionId,
                completionType, consecutiveClips, contentId, contentIndex, contentLabel, contentType, context,
                creativeId, creativeName, ctaId, ctaIndex, ctaLabel, ctaRow, ctaText, ctaUrl, currencyCode,
                currentCategory, customAttributes, customMetadata, dismissStackIndex, dismissedReason, duration,
                durationMs, elapsedTime, endScrubTs, event, eventProperties, eventType, externalStoryName,
                extraMetadata, extraProperties, extras, eyebrow, eyebrowText, feedIndex, feedKey, filter, filterBy,
                filterQuery, filterSort, filters, followLimit, foregroundTime, formData, fromExternalCaller, hasAction,
                hasButton, hasCTA, hasMultipleButtons, impressionFiredValue, initialInput, internalMuted,
                internalStoryName, isAd, isClip, isClipSubtitleEnabled, isEmbedded, isLaunch, isLive,
                isLoadingNextPage, isLockScreenOpened, isMuted, isOptedIn, isRead, isSearchSubmitted, isShuffle,
                isSponsored, journeyId, limitButtonTapped, location, mediationName, metadata, mode, muteState, muted,
                name, navigableCategories, networkName, openAtPageId, openAtSlideId, openReason, openedReason,
                pageActionId, pageActionTargetId, pageActionText, pageActionType, pageActionUrl, pageCount,
                pageDuration, pageDurationMs, pageHasAction, pageId, pageIndex, pageList, pageMetadata, pageProgress,
                pageTitle, pageType, pageTypeId, paidCurrencyCode, percentageSeen, playbackMode, playerIsFullscreen,
                playerRef, playerSessionId, position, precision, precisionType, previousCategoryIndex,
                primaryActionLabel, progress, properties, quizAnswerId, quizId, quizQuestionId, quizScore, quizTitle,
                readStatus, responseInfo, revenueMicros, scrubDirection, searchFilter, searchFilters, searchFrom,
                searchQuery, searchSort, searchSortOrder, searchTerm, secondaryButtonLabels, secondaryButtonTargets,
                secondaryButtonTypes, selectedButtonLabel, selectedButtonTarget, selectedButtonTypeName,
                selectedCategory, sheetActionText, sheetCategoryId, sheetSize, sheetTitle, sheetUrl, showPlaybackMode,
                snapTriggerIndex, sortBy, sortFilter, sortOrder, source, sourceType, sourceUrl, startScrubTs,
                storyCategories, storyCategory, storyDisplayTitle, storyExternalId, storyGroups, storyId, storyIndex,
                storyInternalTitle, storyLength, storyMetadata, storyPageCount, storyPosition, storyReadStatus,
                storyTitle, storytellerCategories, storytellerPropertyValues, suggestionUsed, tabFilter,
                taggedCategoryNames, timePageFlow, title, totalPages, triggerIndex, type, wentToNextStory
            )
        )).filterValues { it != null }
    )
    /**
     * The same overlay for the second set's names. Example: from {eventType=OPENED_CLIP,
     * clipIndex=2, appName="demo"}, copy(appName = "demo2") replaces appName and keeps clipIndex
     * and eventType. The same zip alignment rule as the constructors holds for the two lists
     * below.
     */
    fun copy(
        actionButtonLabel: String? = this.actionButtonLabel, actionButtonType: String? = this.actionButtonType,
        actionButtonUrl: String? = this.actionButtonUrl, actionId: String? = this.actionId,
        actionText: String? = this.actionText, actionTitle: String? = this.actionTitle,
        actionType: String? = this.actionType, actionUrl: String? = this.actionUrl,
        activityId: String? = this.activityId, activityType: EventType? = this.activityType,
        adAdvertiser: String? = this.adAdvertiser, adCreative: String? = this.adCreative,
        adCreativeId: String? = this.adCreativeId, adCurrencyCode: String? = this.adCurrencyCode,
        adDescription: String? = this.adDescription, adDuration: Long? = this.adDuration,
        adFailedToLoadCount: Int? = this.adFailedToLoadCount, adFormat: String? = this.adFormat,
        adFrequency: String? = this.adFrequency, adId: String? = this.adId, adIndex: Int? = this.adIndex,
        adLoadStatus: String? = this.adLoadStatus, adLoadsCount: Int? = this.adLoadsCount,
        adNetworkLabel: String? = this.adNetworkLabel, adNetworkName: String? = this.adNetworkName,
        adOpportunitiesCount: Int? = this.adOpportunitiesCount, adPaidCount: Int? = this.adPaidCount,
        adPlacement: String? = this.adPlacement, adPlacementLabel: String? = this.adPlacementLabel,
        adRequestId: String? = this.adRequestId, adRequestsCount: Int? = this.adRequestsCount,
        adResponseId: String? = this.adResponseId, adRevenueMicros: Long? = this.adRevenueMicros,
        adSlot: String? = this.adSlot, adSlotLabel: String? = this.adSlotLabel, adSlotType: String? = this.adSlotType,
        adSource: String? = this.adSource, adSourceLabel: String? = this.adSourceLabel,
        adStoryId: String? = this.adStoryId, adTagOverride: String? = this.adTagOverride,
        adTitle: String? = this.adTitle, adTrackingEnabled: Boolean? = this.adTrackingEnabled,
        adType: String? = this.adType, adUnitId: String? = this.adUnitId, advertiserName: String? = this.advertiserName,
        analyticsContext: Map<String, Any?>? = this.analyticsContext,
        analyticsParams: Map<String, Any?>? = this.analyticsParams, appName: String? = this.appName,
        appVersion: String? = this.appVersion, assetId: String? = this.assetId,
        categories: List<String>? = this.categories, category: StorytellerCategory? = this.category,
        categoryDetails: List<StorytellerCategory>? = this.categoryDetails,
        categoryNames: List<String>? = this.categoryNames, categoryTitle: StorytellerCategory? = this.categoryTitle,
        clipFeedType: String? = this.clipFeedType, clipId: String? = this.clipId, clipTitle: String? = this.clipTitle,
        collection: String? = this.collection, containsActionableLink: Boolean? = this.containsActionableLink,
        contentSource: String? = this.contentSource, contentSubtitle: String? = this.contentSubtitle,
        contentTitle: String? = this.contentTitle, contentType: String? = this.contentType,
        context: String? = this.context, contextLabel: String? = this.contextLabel,
        creativeName: String? = this.creativeName, currencyCode: String? = this.currencyCode,
        currentPageActionDetails: String? = this.currentPageActionDetails,
        currentPageActionIdentifier: String? = this.currentPageActionIdentifier,
        currentPageActionLink: String? = this.currentPageActionLink,
        currentPageActionType: String? = this.currentPageActionType, currentPageId: String? = this.currentPageId,
        currentPageIndex: Int? = this.currentPageIndex, currentPageTitle: String? = this.currentPageTitle,
        currentPageType: String? = this.currentPageType, customData: Map<String, Any>? = this.customData,
        customFields: Map<String, Any>? = this.customFields, dataContext: Map<String, String>? = this.dataContext,
        deviceManufacturer: String? = this.deviceManufacturer, deviceModel: String? = this.deviceModel,
        deviceType: String? = this.deviceType, duration: Long? = this.duration, durationMs: Long? = this.durationMs,
        eventProperties: Map<String, Any?>? = this.eventProperties, eventType: EventType? = this.eventType,
        exoPlayer: Any? = this.exoPlayer, extraProperties: Map<String, Any?>? = this.extraProperties,
        extras: Map<String, Any?>? = this.extras, eyebrow: String? = this.eyebrow,
        eyebrowText: String? = this.eyebrowText, filter: String? = this.filter, filters: String? = this.filters,
        formData: Map<String, Any?>? = this.formData,
        fullVideoAnalyticsEnabled: Boolean? = this.fullVideoAnalyticsEnabled, hasAction: Boolean? = this.hasAction,
        hasActionButton: Boolean? = this.hasActionButton, isAd: Boolean? = this.isAd, isClip: Boolean? = this.isClip,
        isClipsSubtitleEnabled: Boolean? = this.isClipsSubtitleEnabled,
        isContentActive: Boolean? = this.isContentActive, isLive: Boolean? = this.isLive,
        isMuted: Boolean? = this.isMuted, isShopping: Boolean? = this.isShopping, isSwipe: Boolean? = this.isSwipe,
        isWithAudio: Boolean? = this.isWithAudio, journeyId: String? = this.journeyId,
        kotlinVersion: String? = this.kotlinVersion, loadDuration: Long? = this.loadDuration,
        map: Map<String, Any?>? = this.map, mediationName: String? = this.mediationName,
        metadata: Map<String, Any?>? = this.metadata, micros: Long? = this.micros,
        minimumSupportedVersion: String? = this.minimumSupportedVersion, muteState: Boolean? = this.muteState,
        muted: Boolean? = this.muted, openAtPageId: Int? = this.openAtPageId,
        openAtSlideId: String? = this.openAtSlideId, openReason: String? = this.openReason,
        openedCategory: StorytellerCategory? = this.openedCategory, openedReason: String? = this.openedReason,
        orderedCategoryIds: List<String>? = this.orderedCategoryIds,
        orderedCategoryNames: List<StorytellerCategory>? = this.orderedCategoryNames,
        osVersion: String? = this.osVersion, packageName: String? = this.packageName,
        pageActionId: String? = this.pageActionId, pageActionType: String? = this.pageActionType,
        pageCount: Int? = this.pageCount, pageCtaTitle: String? = this.pageCtaTitle,
        pageCtaType: String? = this.pageCtaType, pageCtaUrl: String? = this.pageCtaUrl,
        pageDuration: Int? = this.pageDuration, pageHeading: String? = this.pageHeading, pageId: String? = this.pageId,
        pageIndex: Int? = this.pageIndex, pageNumber: Int? = this.pageNumber, pageTitle: String? = this.pageTitle,
        pageType: String? = this.pageType, personalizationEnabled: Boolean? = this.personalizationEnabled,
        platformType: String? = this.platformType, playbackData: Any? = this.playbackData,
        playbackMode: String? = this.playbackMode, playerRef: Any? = this.playerRef,
        playerSessionId: String? = this.playerSessionId, pollAnswerId: String? = this.pollAnswerId,
        precisionType: String? = this.precisionType, previousCategoryIndex: Int? = this.previousCategoryIndex,
        rawStoryJson: Map<String, Any>? = this.rawStoryJson, readStatus: String? = this.readStatus,
        remoteViewingStoreEnabled: Boolean? = this.remoteViewingStoreEnabled,
        screenSizePixels: String? = this.screenSizePixels, searchFilter: String? = this.searchFilter,
        searchFilters: String? = this.searchFilters, searchQuery: String? = this.searchQuery,
        searchSort: String? = this.searchSort, searchSortBy: String? = this.searchSortBy,
        searchSortOrder: String? = this.searchSortOrder, searchTerm: String? = this.searchTerm,
        segmentCategories: List<StorytellerCategory>? = this.segmentCategories,
        segmentCategory: StorytellerCategory? = this.segmentCategory,
        segmentHasAction: Boolean? = this.segmentHasAction, segmentId: String? = this.segmentId,
        segmentPosition: Int? = this.segmentPosition, segmentTitle: String? = this.segmentTitle,
        segmentType: String? = this.segmentType, smooth: Boolean? = this.smooth,
        snapTriggerIndex: Int? = this.snapTriggerIndex, sortOrder: String? = this.sortOrder,
        sourceId: String? = this.sourceId, sourceIndex: Int? = this.sourceIndex,
        sourceIsFeatured: Boolean? = this.sourceIsFeatured, sourceIsLive: Boolean? = this.sourceIsLive,
        sourceLayout: String? = this.sourceLayout, sourceName: String? = this.sourceName,
        sourceTemplateId: String? = this.sourceTemplateId, sourceTileType: String? = this.sourceTileType,
        sourceType: String? = this.sourceType, storyCategories: List<String>? = this.storyCategories,
        storyCategoryIds: List<String>? = this.storyCategoryIds,
        storyCategoryNames: List<String>? = this.storyCategoryNames, storyContent: String? = this.storyContent,
        storyDisplayTitle: String? = this.storyDisplayTitle, storyEyebrow: String? = this.storyEyebrow,
        storyGroupName: String? = this.storyGroupName, storyGroupTitle: String? = this.storyGroupTitle,
        storyId: String? = this.storyId, storyIndex: Int? = this.storyIndex,
        storyInternalTitle: String? = this.storyInternalTitle, storyName: String? = this.storyName,
        storyPageCount: Int? = this.storyPageCount, storyPlaybackMode: String? = this.storyPlaybackMode,
        storyPosition: Int? = this.storyPosition, storyReadStatus: String? = this.storyReadStatus,
        storyTileIndex: Int? = this.storyTileIndex, storyTitle: String? = this.storyTitle,
        storyTitleDisplay: String? = this.storyTitleDisplay, storyTitles: String? = this.storyTitles,
        storytellerCategories: List<StorytellerCategory>? = this.storytellerCategories,
        storytellerTrackingEnabled: Boolean? = this.storytellerTrackingEnabled,
        subtitlesAvailable: Boolean? = this.subtitlesAvailable, tag: String? = this.tag,
        targetSdkVersion: String? = this.targetSdkVersion, tileIndex: Int? = this.tileIndex,
        toPageId: String? = this.toPageId, toPageType: String? = this.toPageType,
        totalAdsFailed: Int? = this.totalAdsFailed, totalAdsLoaded: Int? = this.totalAdsLoaded,
        totalAdsPaid: Int? = this.totalAdsPaid, totalAdsRequested: Int? = this.totalAdsRequested,
        totalOpportunities: Int? = this.totalOpportunities,
        totalRevenueCurrencyCode: String? = this.totalRevenueCurrencyCode,
        totalRevenueMicros: Long? = this.totalRevenueMicros, totalSegments: Int? = this.totalSegments,
        trackingEnabled: Boolean? = this.trackingEnabled, triggerSource: String? = this.triggerSource,
        type: EventType? = this.type, url: String? = this.url,
        userActivityTrackingEnabled: Boolean? = this.userActivityTrackingEnabled, userMuted: Boolean? = this.userMuted,
        value: String? = this.value, view: android.view.View? = this.view,
    ) = StorytellerUserActivity(
        (values + listOf(
            "actionButtonLabel", "actionButtonType", "actionButtonUrl", "actionId", "actionText", "actionTitle",
            "actionType", "actionUrl", "activityId", "activityType", "adAdvertiser", "adCreative", "adCreativeId",
            "adCurrencyCode", "adDescription", "adDuration", "adFailedToLoadCount", "adFormat", "adFrequency", "adId",
            "adIndex", "adLoadStatus", "adLoadsCount", "adNetworkLabel", "adNetworkName", "adOpportunitiesCount",
            "adPaidCount", "adPlacement", "adPlacementLabel", "adRequestId", "adRequestsCount", "adResponseId",
            "adRevenueMicros", "adSlot", "adSlotLabel", "adSlotType", "adSource", "adSourceLabel", "adStoryId",
            "adTagOverride", "adTitle", "adTrackingEnabled", "adType", "adUnitId", "advertiserName",
            "analyticsContext", "analyticsParams", "appName", "appVersion", "assetId", "categories", "category",
            "categoryDetails", "categoryNames", "categoryTitle", "clipFeedType", "clipId", "clipTitle", "collection",
            "containsActionableLink", "contentSource", "contentSubtitle", "contentTitle", "contentType", "context",
            "contextLabel", "creativeName", "currencyCode", "currentPageActionDetails", "currentPageActionIdentifier",
            "currentPageActionLink", "currentPageActionType", "currentPageId", "currentPageIndex", "currentPageTitle",
            "currentPageType", "customData", "customFields", "dataContext", "deviceManufacturer", "deviceModel",
            "deviceType", "duration", "durationMs", "eventProperties", "eventType", "exoPlayer", "extraProperties",
            "extras", "eyebrow", "eyebrowText", "filter", "filters", "formData", "fullVideoAnalyticsEnabled",
            "hasAction", "hasActionButton", "isAd", "isClip", "isClipsSubtitleEnabled", "isContentActive", "isLive",
            "isMuted", "isShopping", "isSwipe", "isWithAudio", "journeyId", "kotlinVersion", "loadDuration", "map",
            "mediationName", "metadata", "micros", "minimumSupportedVersion", "muteState", "muted", "openAtPageId",
            "openAtSlideId", "openReason", "openedCategory", "openedReason", "orderedCategoryIds",
            "orderedCategoryNames", "osVersion", "packageName", "pageActionId", "pageActionType", "pageCount",
            "pageCtaTitle", "pageCtaType", "pageCtaUrl", "pageDuration", "pageHeading", "pageId", "pageIndex",
            "pageNumber", "pageTitle", "pageType", "personalizationEnabled", "platformType", "playbackData",
            "playbackMode", "playerRef", "playerSessionId", "pollAnswerId", "precisionType", "previousCategoryIndex",
            "rawStoryJson", "readStatus", "remoteViewingStoreEnabled", "screenSizePixels", "searchFilter",
            "searchFilters", "searchQuery", "searchSort", "searchSortBy", "searchSortOrder", "searchTerm",
            "segmentCategories", "segmentCategory", "segmentHasAction", "segmentId", "segmentPosition", "segmentTitle",
            "segmentType", "smooth", "snapTriggerIndex", "sortOrder", "sourceId", "sourceIndex", "sourceIsFeatured",
            "sourceIsLive", "sourceLayout", "sourceName", "sourceTemplateId", "sourceTileType", "sourceType",
            "storyCategories", "storyCategoryIds", "storyCategoryNames", "storyContent", "storyDisplayTitle",
            "storyEyebrow", "storyGroupName", "storyGroupTitle", "storyId", "storyIndex", "storyInternalTitle",
            "storyName", "storyPageCount", "storyPlaybackMode", "storyPosition", "storyReadStatus", "storyTileIndex",
            "storyTitle", "storyTitleDisplay", "storyTitles", "storytellerCategories", "storytellerTrackingEnabled",
            "subtitlesAvailable", "tag", "targetSdkVersion", "tileIndex", "toPageId", "toPageType", "totalAdsFailed",
            "totalAdsLoaded", "totalAdsPaid", "totalAdsRequested", "totalOpportunities", "totalRevenueCurrencyCode",
            "totalRevenueMicros", "totalSegments", "trackingEnabled", "triggerSource", "type", "url",
            "userActivityTrackingEnabled", "userMuted", "value", "view"
        ).zip(
            listOf<Any?>(
                actionButtonLabel, actionButtonType, actionButtonUrl, actionId, actionText, actionTitle, actionType,
                actionUrl, activityId, activityType, adAdvertiser, adCreative, adCreativeId, adCurrencyCode,
                adDescription, adDuration, adFailedToLoadCount, adFormat, adFrequency, adId, adIndex, adLoadStatus,
                adLoadsCount, adNetworkLabel, adNetworkName, adOpportunitiesCount, adPaidCount, adPlacement,
                adPlacementLabel, adRequestId, adRequestsCount, adResponseId, adRevenueMicros, adSlot, adSlotLabel,
                adSlotType, adSource, adSourceLabel, adStoryId, adTagOverride, adTitle, adTrackingEnabled, adType,
                adUnitId, advertiserName, analyticsContext, analyticsParams, appName, appVersion, assetId, categories,
                category, categoryDetails, categoryNames, categoryTitle, clipFeedType, clipId, clipTitle, collection,
                containsActionableLink, contentSource, contentSubtitle, contentTitle, contentType, context,
                contextLabel, creativeName, currencyCode, currentPageActionDetails, currentPageActionIdentifier,
                currentPageActionLink, currentPageActionType, currentPageId, currentPageIndex, currentPageTitle,
                currentPageType, customData, customFields, dataContext, deviceManufacturer, deviceModel, deviceType,
                duration, durationMs, eventProperties, eventType, exoPlayer, extraProperties, extras, eyebrow,
                eyebrowText, filter, filters, formData, fullVideoAnalyticsEnabled, hasAction, hasActionButton, isAd,
                isClip, isClipsSubtitleEnabled, isContentActive, isLive, isMuted, isShopping, isSwipe, isWithAudio,
                journeyId, kotlinVersion, loadDuration, map, mediationName, metadata, micros, minimumSupportedVersion,
                muteState, muted, openAtPageId, openAtSlideId, openReason, openedCategory, openedReason,
                orderedCategoryIds, orderedCategoryNames, osVersion, packageName, pageActionId, pageActionType,
                pageCount, pageCtaTitle, pageCtaType, pageCtaUrl, pageDuration, pageHeading, pageId, pageIndex,
                pageNumber, pageTitle, pageType, personalizationEnabled, platformType, playbackData, playbackMode,
                playerRef, playerSessionId, pollAnswerId, precisionType, previousCategoryIndex, rawStoryJson,
                readStatus, remoteViewingStoreEnabled, screenSizePixels, searchFilter, searchFilters, searchQuery,
                searchSort, searchSortBy, searchSortOrder, searchTerm, segmentCategories, segmentCategory,
                segmentHasAction, segmentId, segmentPosition, segmentTitle, segmentType, smooth, snapTriggerIndex,
                sortOrder, sourceId, sourceIndex, sourceIsFeatured, sourceIsLive, sourceLayout, sourceName,
                sourceTemplateId, sourceTileType, sourceType, storyCategories, storyCategoryIds, storyCategoryNames,
                storyContent, storyDisplayTitle, storyEyebrow, storyGroupName, storyGroupTitle, storyId, storyIndex,
                storyInternalTitle, storyName, storyPageCount, storyPlaybackMode, storyPosition, storyReadStatus,
                storyTileIndex, storyTitle, storyTitleDisplay, storyTitles, storytellerCategories,
                storytellerTrackingEnabled, subtitlesAvailable, tag, targetSdkVersion, tileIndex, toPageId, toPageType,
                totalAdsFailed, totalAdsLoaded, totalAdsPaid, totalAdsRequested, totalOpportunities,
                totalRevenueCurrencyCode, totalRevenueMicros, totalSegments, trackingEnabled, triggerSource, type, url,
                userActivityTrackingEnabled, userMuted, value, view
            )
        )).filterValues { it != null }
    )

    /**
     * Two activities are equal when their maps hold the same keys with equal values, whichever
     * constructor or copy built them; key order does not count. TRANSIENT details such as adView
     * or view are compared too, so two activities that write identical JSON can still be unequal.
     */
    override fun equals(other: Any?) = other is StorytellerUserActivity && other.values == values

    /**
     * Derived from the same map as equals, so equal activities hash alike. A map's hash does not
     * depend on entry order.
     */
    override fun hashCode() = values.hashCode()

    /**
     * Shows only the stored details, because nulls are never stored. Example: the storyId activity
     * above prints as StorytellerUserActivity({eventType=OPENED_STORY, storyId=s1}), and TRANSIENT
     * details such as view appear here too.
     */
    override fun toString() = "StorytellerUserActivity($values)"

    /** Writes the set details that are not @Transient ones as one JSON object; activities are only sent, never read. */
    internal object ActivitySerializer : KSerializer<StorytellerUserActivity> {
        /**
         * Matching is by exact key name, not by value type. A new object-typed or free-form map
         * detail that is not added here is sent through element, where a value of an unknown type
         * becomes its toString().
         */
        private val TRANSIENT = setOf("adView", "analyticsContext", "analyticsParams", "customData", "customFields", "customMetadata", "eventProperties", "exoPlayer", "extraProperties", "extras", "formData", "map", "metadata", "pageMetadata", "playbackData", "playerRef", "properties", "rawStoryJson", "storyMetadata", "view")

        /**
         * Borrows JsonObject's descriptor, because the output is an open-ended JSON object whose
         * keys depend on which details are set, not a fixed list of fields.
         */
        override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

        /**
         * Reads value.values directly rather than through the properties, so the JSON keys are
         * exactly the stored keys, which are the detail names.
         */
        override fun serialize(encoder: Encoder, value: StorytellerUserActivity) {
            // Works only with a JSON format; any other encoder makes this cast throw
            // ClassCastException. The Json instance comes from the encoder, so nested EventType
            // and category values use the caller's configuration.
            val json = (encoder as JsonEncoder).json
            // filterKeys drops the TRANSIENT names first, and mapValues then converts each
            // remaining value. An activity with no details, or with only TRANSIENT ones, writes
            // {}.
            encoder.encodeJsonElement(JsonObject(value.values.filterKeys { it !in TRANSIENT }.mapValues { json.element(it.value) }))
        }

        /**
         * Any decode of this type fails with SerializationException, so an activity cannot be
         * rebuilt from JSON through this serializer.
         */
        override fun deserialize(decoder: Decoder): StorytellerUserActivity =
            throw SerializationException("StorytellerUserActivity is only sent")

        /**
         * Chooses the JSON form by the runtime type of the value and recurses into lists and maps,
         * so nested categories and event types are encoded like top-level ones. Map keys become
         * strings through toString(); for example, a key 1 becomes "1". Any other type falls
         * through to its toString() as a JSON string.
         */
        private fun Json.element(v: Any?): JsonElement = when (v) {
            // Stored top-level values are never null, because the constructors and copy filter
            // them out. This branch serves nulls nested inside lists or maps: listOf("a", null)
            // becomes ["a", null].
            null -> JsonNull
            is String -> JsonPrimitive(v)
            is Number -> JsonPrimitive(v)
            is Boolean -> JsonPrimitive(v)
            is EventType -> encodeToJsonElement(EventType.Serializer, v)
            is StorytellerCategory -> encodeToJsonElement(StorytellerCategory.serializer(), v)
            is List<*> -> JsonArray(v.map { element(it) })
            is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to element(it.value) })
            else -> JsonPrimitive(v.toString())
        }
    }

    /**
     * The event kinds, each with the name the backend uses for it (EventTypeSerializerProvider
     * writes the same names).
     */
    @Serializable(with = EventType.Serializer::class)
    enum class EventType(val serializedValue: String) {
        /**
         * Each serializedValue should belong to one entry only. invoke returns the first match in
         * declaration order, and any name not listed here maps to UNSUPPORTED.
         */
        NONE(""), UNSUPPORTED("unsupported"), OPENED_STORY("openedStory"), DISMISSED_STORY("dismissedStory"),
        SKIPPED_STORY("skippedStory"), SKIPPED_PAGE("skippedPage"), COMPLETED_PAGE("completedPage"),
        COMPLETED_STORY("completedStory"), OPENED_PAGE("openedPage"), SHARE_SUCCESS("shareSuccess"),
        PREVIOUS_PAGE("previousPage"), MUTED_CLIP("mutedClip"), UNMUTED_CLIP("unmutedClip"),
        MUTED_STORY("mutedStory"), UNMUTED_STORY("unmutedStory"), MUTED_AD("mutedAd"), UNMUTED_AD("unmutedAd"),
        PREVIOUS_STORY("previousStory"), READY_TO_PLAY("readyToPlay"), MEDIA_STARTED("mediaStarted"),
        BUFFERING_STARTED("bufferingStarted"), BUFFERING_ENDED("bufferingEnded"),
        /**
         * The serialized name onCurrentVideoPlayerChanged does not follow the entry's Kotlin name,
         * so lookups must use serializedValue. invoke("onCurrentVideoPlayerChanged") returns
         * VIDEO_CURRENT_PLAYER_CHANGED.
         */
        VIDEO_CURRENT_PLAYER_CHANGED("onCurrentVideoPlayerChanged"), OPENED_AD("openedAd"),
        DISMISSED_AD("dismissedAd"), SKIPPED_AD("skippedAd"), AD_ACTION_BUTTON_TAPPED("adActionButtonTapped"),
        PAUSED_AD_PAGE("pausedAdPage"), RESUMED_AD_PAGE("resumedAdPage"),
        /**
         * The Kotlin names are shortened while the serialized names spell out quartiles:
         * invoke("viewedAdPageMidpoint") returns AD_PAGE_MID, and
         * invoke("viewedAdPageFirstQuartile") returns AD_PAGE_FIRST_QUARTER.
         */
        AD_PAGE_FIRST_QUARTER("viewedAdPageFirstQuartile"), AD_PAGE_MID("viewedAdPageMidpoint"),
        AD_PAGE_THIRD("viewedAdPageThirdQuartile"), AD_PAGE_COMPLETE("viewedAdPageComplete"),
        /**
         * The serialized names carry a trivia prefix, so invoke("quizCompleted") gives
         * UNSUPPORTED, while invoke("triviaQuizCompleted") gives QUIZ_COMPLETED.
         */
        FINISHED_AD("finishedAd"), VOTED_POLL("votedPoll"), QUIZ_QUESTION_ANSWER("triviaQuizQuestionAnswered"),
        QUIZ_COMPLETED("triviaQuizCompleted"), OPENED_CLIP("openedClip"), TILE_VISIBLE("tileVisible"),
        PAUSED_CLIP("pausedClip"), RESUMED_CLIP("resumedClip"), COMPLETED_LOOP("completedLoop"),
        NEXT_CLIP("nextClip"), OPENED_CATEGORY("openedCategory"), DISMISSED_CATEGORY("dismissedCategory"),
        PREVIOUS_CLIP("previousClip"), SHARE_BUTTON_TAPPED("shareButtonTapped"), DISMISSED_CLIP("dismissedClip"),
        FINISHED_CLIP("finishedClip"), ACTION_BUTTON_TAPPED("actionButtonTapped"), LIKED_CLIP("likedClip"),
        UNLIKED_CLIP("unlikedClip"), OPENED_SEARCH("openedSearch"), DISMISSED_SEARCH("dismissedSearch"),
        PERFORMED_SEARCH("performedSearch"), OPENED_FILTERS("openedFilters"), DISMISSED_FILTERS("dismissedFilters"),
        USED_SUGGESTION("usedSuggestion"), FOLLOWABLE_CATEGORY_TAPPED("followableCategoryTapped"),
        /**
         * FOLLOW_BUTTON_TAPPED maps to followCategory and UNFOLLOW_BUTTON_TAPPED to
         * unfollowCategory. invoke("followButtonTapped") therefore returns UNSUPPORTED.
         */
        FOLLOW_BUTTON_TAPPED("followCategory"), UNFOLLOW_BUTTON_TAPPED("unfollowCategory"),
        ENABLED_CLIP_CAPTIONS("enabledClipCaptions"), DISABLED_CLIP_CAPTIONS("disabledClipCaptions"),
        OPENED_SHEET("openedSheet"), DISMISSED_SHEET("dismissedSheet"),
        STORY_INSTRUCTION_SCREEN_VIEWED("storyInstructionScreenViewed"), CARD_TAPPED("cardTapped"),
        CARD_VIEWED("cardViewed"), CARD_VIDEO_STARTED("cardVideoStarted"), CARD_VIDEO_HEARTBEAT("cardVideoHeartbeat"),
        CARD_VIDEO_COMPLETED("cardVideoCompleted"), CARD_AUDIO_TOGGLED("cardAudioToggled"),
        SDK_INITIALIZED("sdkInitialized"), FOLLOWABLE_CATEGORY_LIMIT_SHOWN("followableCategoryLimitShown"),
        FOLLOWABLE_CATEGORY_LIMIT_ACTION_BUTTON_TAPPED("followableCategoryLimitActionButtonTapped"),
        FOLLOWABLE_CATEGORY_LIMIT_DISMISSED("followableCategoryLimitDismissed"),
        ENABLED_STORY_CAPTIONS("enabledStoryCaptions"), DISABLED_STORY_CAPTIONS("disabledStoryCaptions"),
        SCRUBBED_CLIP("scrubbedClip"), AD_OPPORTUNITY("adOpportunity"), AD_REQUESTED("adRequested"),
        AD_LOADED("adLoaded"), AD_FAILED_TO_LOAD("adFailedToLoad"), AD_PAID("adPaid"),
        AD_SESSION_SUMMARY("adSessionSummary");

        internal object Serializer : KSerializer<EventType> by EventTypeSerializerProvider()

        /**
         * invoke lets callers write EventType("openedPage") as if calling a constructor, and it
         * returns OPENED_PAGE. Matching is exact and case-sensitive on serializedValue, so
         * EventType("OPENED_PAGE") returns UNSUPPORTED. Each call scans entries in order, so its
         * cost grows with the number of entries.
         */
        companion object {
            /**
             * The event type with this serialized name; UNSUPPORTED when none matches.
             */
            operator fun invoke(serializedValue: String): EventType =
                entries.firstOrNull { it.serializedValue == serializedValue } ?: UNSUPPORTED
        }
    }
}
