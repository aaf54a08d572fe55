/*
 * Turns playback and interaction events from the clip player into analytics calls, with one
 * extension function on ClipAnalyticsManager per event. Every function first casts its receiver to
 * ClipAnalyticsTracker, so any receiver must implement both types. Each call then makes exactly
 * one tracker call: either a named track method that receives the arguments unchanged, or
 * logUserActivity with a StorytellerUserActivity built here. For records built here, the ClipModel
 * supplies id, title, actions, categories and metadata, the ClipKey.Type supplies the feed name,
 * and the SearchInput is flattened into query, sort and filter strings. No state is kept between
 * calls, so they may come in any order.
 */
package com.torsano.domain.usecases.analytics

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.ClosedReason
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.domain.entities.StorytellerUserActivity
import com.torsano.ui.search.SearchInput
import com.torsano.ui.search.toQueryString

/**
 * Default-argument entry points of [ClipAnalyticsManager]. Most of them forward to
 * [ClipAnalyticsTracker]; the others build the [StorytellerUserActivity] themselves
 * and hand it to the tracker.
 */
internal fun ClipAnalyticsManager.openClip(
    model: ClipModel,
    clipIndex: Int,
    reason: OpenedReason,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackClipOpened(
    model,
    clipIndex,
    reason,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Passes every argument by name to trackMuteToggled and adds nothing of its own. The mute state
 * itself is not a parameter, so this record cannot say whether audio was turned on or off. As with
 * the other wrappers, a receiver that is not a ClipAnalyticsTracker makes the cast throw
 * ClassCastException before anything is recorded.
 */
internal fun ClipAnalyticsManager.muteToggleClicked(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackMuteToggled(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Sends the dismissal to trackClipDismissed. It takes two stack values, dismissStackIndex and
 * dismissStackIndexRaw, and passes each to the parameter of the same name without comparing or
 * adjusting them, so callers must supply both. The float progress, the ClosedReason and
 * consecutiveClips are also passed through unchanged, so any range rule for progress is enforced,
 * if at all, by the tracker.
 */
internal fun ClipAnalyticsManager.dismissedClip(
    model: ClipModel,
    clipIndex: Int,
    reason: ClosedReason,
    consecutiveClips: Int,
    dismissStackIndex: Int,
    progress: Float,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndexRaw: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackClipDismissed(
    model,
    clipIndex,
    reason,
    consecutiveClips,
    dismissStackIndex,
    progress,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndexRaw,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Builds the FINISHED_CLIP record here instead of calling a named track method. The primary
 * action, when there is one, supplies its serialized type, text, id and a URL passed through
 * ClipAnalyticsTracker.resolveActionUrl together with the model; with no primary action all four
 * are null and clipHasAction is false. The secondary action lists keep their order and turn null
 * texts or URLs into empty strings, so two actions with texts "Buy" and null give ["Buy", ""].
 * completionType defaults to "natural", and progress becomes clipProgress.
 */
internal fun ClipAnalyticsManager.finishedClip(
    model: ClipModel,
    clipIndex: Int,
    consecutiveClips: Int,
    progress: Float,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    completionType: String = "natural",
    eventProperties: Map<String, Any?>? = null,
) = (this as ClipAnalyticsTracker).logUserActivity(
    StorytellerUserActivity(
        eventType = StorytellerUserActivity.EventType.FINISHED_CLIP,
        isLockScreenOpened = isLockScreenOpened,
        clipId = model.id,
        clipTitle = model.title,
        clipIndex = clipIndex,
        clipActionType = model.primaryAction?.type?.serializedValue,
        clipHasAction = model.primaryAction != null,
        clipActionUrl = model.primaryAction?.url?.let { ClipAnalyticsTracker.shareUrlIfNotShareAction(it, model) },
        clipActionText = model.primaryAction?.text,
        clipHasSecondaryActions = model.secondaryActions.isNotEmpty(),
        clipSecondaryActionTexts = model.secondaryActions.map { it.text ?: "" },
        clipSecondaryActionUrls = model.secondaryActions.map { it.url ?: "" },
        clipSecondaryActionTypes = model.secondaryActions.map { it.type.serializedValue },
        consecutiveClips = consecutiveClips,
        clipFeedType = clipKeyType.analyticName,
        dismissStackIndex = dismissStackIndex,
        isShuffle = isShuffle,
        completionType = completionType,
        clipDuration = model.duration?.toLong(),
        actionId = model.primaryAction?.id,
        searchQuery = searchInput?.searchQuery,
        searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
        searchFilter = searchInput?.filterSettings?.toQueryString(),
        clipProgress = progress,
        isLive = model.isLive,
        navigableCategories = model.navigableCategories,
        source = source,
        storytellerCategories = model.categories,
        metadata = model.metadata,
        eyebrow = model.eyebrow,
        eventProperties = eventProperties,
    )
)

/**
 * Reports a move to the next clip by passing the arguments by name to trackNextClip. Only the
 * current model and its index are given, so the clip being moved to is not part of this call.
 */
internal fun ClipAnalyticsManager.nextClip(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackNextClip(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Works like nextClip, but calls trackPreviousClip with the same set of arguments, which are
 * passed through without change.
 */
internal fun ClipAnalyticsManager.previousClip(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackPreviousClip(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Sends a finished loop to trackLoopCompleted. Like finishedClip, completionType defaults to
 * "natural" when the caller leaves it out. Unlike finishedClip, it takes no progress or
 * consecutiveClips, and it leaves the building of the record to the tracker.
 */
internal fun ClipAnalyticsManager.completedLoop(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    completionType: String = "natural",
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackLoopCompleted(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    completionType,
    eventProperties,
)

/**
 * Forwards an action button tap to trackActionButtonTapped. The tapped button is described by url,
 * isPrimaryButton, actionText, actionPosition and the optional Action row, and all of them may be
 * null except the flag. This is one of the few wrappers with no isShuffle parameter, so none is
 * passed.
 */
internal fun ClipAnalyticsManager.actionButtonClicked(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    url: String?,
    isPrimaryButton: Boolean,
    actionText: String,
    actionPosition: Int?,
    actionRow: Action?,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackActionButtonTapped(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    url,
    isPrimaryButton,
    actionText,
    actionPosition,
    actionRow,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Reports a tap on the share button by calling trackShareButtonTapped with the same arguments. A
 * finished share is reported separately through shareSuccess.
 */
internal fun ClipAnalyticsManager.shareButtonClicked(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackShareButtonTapped(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Records a pause through trackClipPaused. The function name keeps its capital L, and callers must
 * spell it that way.
 */
internal fun ClipAnalyticsManager.pausedCLip(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackClipPaused(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Records a resume through trackClipResumed with the same parameters as pausedCLip, so a pause and
 * its resume can carry matching context.
 */
internal fun ClipAnalyticsManager.resumedClip(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackClipResumed(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Records a like through trackClipLiked. The arguments pass through by name, and the like count is
 * not given.
 */
internal fun ClipAnalyticsManager.likedClip(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackClipLiked(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Records an unlike through trackClipUnliked, which takes the same parameters as likedClip.
 */
internal fun ClipAnalyticsManager.unlikedClip(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackClipUnliked(
    model,
    clipIndex,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Reports a finished share to trackShareSuccess. In place of clipIndex and source it takes
 * resultClipId, a nullable sharePosition, a destination string and a completionType.
 * completionType has no default here, unlike finishedClip, so callers must always give it.
 */
internal fun ClipAnalyticsManager.shareSuccess(
    model: ClipModel,
    resultClipId: String,
    sharePosition: Int?,
    destination: String,
    completionType: String,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackShareSuccess(
    model,
    resultClipId,
    sharePosition,
    destination,
    completionType,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Forwards a category open to trackCategoryOpened, with categoryId allowed to be null. openedByUrl
 * defaults to false but comes before required parameters. A caller who leaves it out must
 * therefore name the arguments after it, because positional arguments would shift onto the wrong
 * parameters.
 */
internal fun ClipAnalyticsManager.openedCategory(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    categoryId: String?,
    searchInput: SearchInput?,
    openedByUrl: Boolean = false,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackCategoryOpened(
    model,
    clipIndex,
    source,
    categoryId,
    searchInput,
    openedByUrl,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Builds the DISMISSED_CATEGORY record directly, using the same clip, action and search fields as
 * finishedClip but with no progress, consecutiveClips or completionType. categoryId is stored as
 * given. categoryName is looked up in the clip's own categories: if they are [A(externalId "x"),
 * B(externalId "y")] and categoryId is "y", the name is B's; if there is no match the name is
 * null, and if several share the id the first one wins.
 */
internal fun ClipAnalyticsManager.dismissedCategory(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    categoryId: String?,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, Any?>? = null,
) = (this as ClipAnalyticsTracker).logUserActivity(
    StorytellerUserActivity(
        eventType = StorytellerUserActivity.EventType.DISMISSED_CATEGORY,
        isLockScreenOpened = isLockScreenOpened,
        clipId = model.id,
        clipTitle = model.title,
        clipIndex = clipIndex,
        clipActionType = model.primaryAction?.type?.serializedValue,
        clipHasAction = model.primaryAction != null,
        clipActionUrl = model.primaryAction?.url?.let { ClipAnalyticsTracker.shareUrlIfNotShareAction(it, model) },
        clipActionText = model.primaryAction?.text,
        clipHasSecondaryActions = model.secondaryActions.isNotEmpty(),
        clipSecondaryActionTexts = model.secondaryActions.map { it.text ?: "" },
        clipSecondaryActionUrls = model.secondaryActions.map { it.url ?: "" },
        clipSecondaryActionTypes = model.secondaryActions.map { it.type.serializedValue },
        clipFeedType = clipKeyType.analyticName,
        dismissStackIndex = dismissStackIndex,
        isShuffle = isShuffle,
        clipDuration = model.duration?.toLong(),
        actionId = model.primaryAction?.id,
        searchQuery = searchInput?.searchQuery,
        searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
        searchFilter = searchInput?.filterSettings?.toQueryString(),
        isLive = model.isLive,
        navigableCategories = model.navigableCategories,
        source = source,
        categoryId = categoryId,
        // Name of the clip's category whose external id matches the dismissed one
        categoryName = model.categories.firstOrNull { it.externalId == categoryId }?.name,
        storytellerCategories = model.categories,
        metadata = model.metadata,
        eyebrow = model.eyebrow,
        eventProperties = eventProperties,
    )
)

/**
 * Forwards a tap on a followable category to trackFollowableCategoryTapped. The
 * StorytellerCategory that was tapped is the first parameter, ahead of the clip context.
 * searchInput comes after dismissStackIndex here, which differs from the clip wrappers, so named
 * arguments avoid mix-ups.
 */
internal fun ClipAnalyticsManager.followableCategoryTapped(
    category: StorytellerCategory,
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    searchInput: SearchInput?,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackFollowableCategoryTapped(
    category,
    model,
    clipIndex,
    source,
    clipKeyType,
    dismissStackIndex,
    searchInput,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Forwards a follow tap to trackFollowButtonTapped with the category, clip context and a nullable
 * predictedAction string. The string is passed on unchanged and is not checked here.
 */
internal fun ClipAnalyticsManager.followButtonTapped(
    category: StorytellerCategory,
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    predictedAction: String,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    searchInput: SearchInput?,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackFollowButtonTapped(
    category,
    model,
    clipIndex,
    source,
    predictedAction,
    clipKeyType,
    dismissStackIndex,
    searchInput,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Forwards an unfollow tap to trackUnfollowButtonTapped. It has the same parameters as
 * followButtonTapped, so the two events carry matching fields.
 */
internal fun ClipAnalyticsManager.unfollowButtonTapped(
    category: StorytellerCategory,
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    predictedAction: String,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    searchInput: SearchInput?,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackUnfollowButtonTapped(
    category,
    model,
    clipIndex,
    source,
    predictedAction,
    clipKeyType,
    dismissStackIndex,
    searchInput,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Reports captions turned on through trackCaptionsEnabled. The parameters follow the same order as
 * the follow wrappers, with clipKeyType and dismissStackIndex before searchInput.
 */
internal fun ClipAnalyticsManager.enabledClipCaptions(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    searchInput: SearchInput?,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackCaptionsEnabled(
    model,
    clipIndex,
    source,
    clipKeyType,
    dismissStackIndex,
    searchInput,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Reports captions turned off through trackCaptionsDisabled, the counterpart of
 * enabledClipCaptions with the same parameters.
 */
internal fun ClipAnalyticsManager.disabledClipCaptions(
    model: ClipModel,
    clipIndex: Int,
    source: String?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    searchInput: SearchInput?,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackCaptionsDisabled(
    model,
    clipIndex,
    source,
    clipKeyType,
    dismissStackIndex,
    searchInput,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)

/**
 * Builds the OPENED_SHEET record, in which the model is optional. When it is null, the clip fields
 * and lists become null, but clipHasAction becomes false rather than null, because it compares
 * against null. resolveActionUrl runs only inside model?.let, so it always receives a non-null
 * clip. sheetTitle and sheetActionText repeat the clip title and primary action text, and
 * categoryId becomes sheetCategoryId. The OpenedReason is stored as its serializedValue, and ctaId
 * and ctaRow are passed through unchanged.
 */
internal fun ClipAnalyticsManager.openedSheet(
    model: ClipModel? = null,
    clipIndex: Int? = null,
    source: String? = null,
    searchInput: SearchInput? = null,
    clipKeyType: ClipKey.Type,
    categoryId: String? = null,
    consecutiveClips: Int? = null,
    openedByUrl: Boolean? = null,
    ctaId: String?,
    dismissStackIndex: Int,
    ctaRow: String?,
    openSheetReason: OpenedReason,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, Any?>? = null,
) = (this as ClipAnalyticsTracker).logUserActivity(
    StorytellerUserActivity(
        eventType = StorytellerUserActivity.EventType.OPENED_SHEET,
        isLockScreenOpened = isLockScreenOpened,
        clipId = model?.id,
        clipTitle = model?.title,
        clipIndex = clipIndex,
        clipActionType = model?.primaryAction?.type?.serializedValue,
        clipHasAction = model?.primaryAction != null,
        clipActionUrl = model?.let { clip ->
            clip.primaryAction?.url?.let { ClipAnalyticsTracker.shareUrlIfNotShareAction(it, clip) }
        },
        clipActionText = model?.primaryAction?.text,
        clipHasSecondaryActions = model?.secondaryActions?.isNotEmpty(),
        clipSecondaryActionTexts = model?.secondaryActions?.map { it.text ?: "" },
        clipSecondaryActionUrls = model?.secondaryActions?.map { it.url ?: "" },
        clipSecondaryActionTypes = model?.secondaryActions?.map { it.type.serializedValue },
        clipFeedType = clipKeyType.analyticName,
        dismissStackIndex = consecutiveClips,
        isShuffle = openedByUrl,
        clipDuration = model?.duration?.toLong(),
        sheetTitle = model?.title,
        sheetActionText = model?.primaryAction?.text,
        actionId = model?.primaryAction?.id,
        sheetCategoryId = categoryId,
        searchQuery = searchInput?.searchQuery,
        searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
        searchFilter = searchInput?.filterSettings?.toQueryString(),
        openedReason = openSheetReason.serializedValue,
        isLive = model?.isLive,
        navigableCategories = model?.navigableCategories,
        source = source,
        storytellerCategories = model?.categories,
        metadata = model?.metadata,
        ctaId = ctaId,
        ctaIndex = dismissStackIndex,
        ctaRow = ctaRow,
        eyebrow = model?.eyebrow,
        eventProperties = eventProperties,
    )
)

/**
 * Builds the DISMISSED_SHEET record with the same field mapping as openedSheet, including the
 * null-model behaviour where clipHasSecondaryActions is null but clipHasAction is false. It has no
 * reason parameter, so openedReason is left unset in the record.
 */
internal fun ClipAnalyticsManager.dismissedSheet(
    model: ClipModel? = null,
    clipIndex: Int? = null,
    source: String? = null,
    searchInput: SearchInput? = null,
    clipKeyType: ClipKey.Type,
    categoryId: String? = null,
    consecutiveClips: Int? = null,
    openedByUrl: Boolean? = null,
    ctaId: String?,
    dismissStackIndex: Int,
    ctaRow: String?,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, Any?>? = null,
) = (this as ClipAnalyticsTracker).logUserActivity(
    StorytellerUserActivity(
        eventType = StorytellerUserActivity.EventType.DISMISSED_SHEET,
        isLockScreenOpened = isLockScreenOpened,
        clipId = model?.id,
        clipTitle = model?.title,
        clipIndex = clipIndex,
        clipActionType = model?.primaryAction?.type?.serializedValue,
        clipHasAction = model?.primaryAction != null,
        clipActionUrl = model?.let { clip ->
            clip.primaryAction?.url?.let { ClipAnalyticsTracker.shareUrlIfNotShareAction(it, clip) }
        },
        clipActionText = model?.primaryAction?.text,
        clipHasSecondaryActions = model?.secondaryActions?.isNotEmpty(),
        clipSecondaryActionTexts = model?.secondaryActions?.map { it.text ?: "" },
        clipSecondaryActionUrls = model?.secondaryActions?.map { it.url ?: "" },
        clipSecondaryActionTypes = model?.secondaryActions?.map { it.type.serializedValue },
        clipFeedType = clipKeyType.analyticName,
        dismissStackIndex = consecutiveClips,
        isShuffle = openedByUrl,
        clipDuration = model?.duration?.toLong(),
        sheetTitle = model?.title,
        sheetActionText = model?.primaryAction?.text,
        actionId = model?.primaryAction?.id,
        sheetCategoryId = categoryId,
        searchQuery = searchInput?.searchQuery,
        searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
        searchFilter = searchInput?.filterSettings?.toQueryString(),
        isLive = model?.isLive,
        navigableCategories = model?.navigableCategories,
        source = source,
        storytellerCategories = model?.categories,
        metadata = model?.metadata,
        ctaId = ctaId,
        ctaIndex = dismissStackIndex,
        ctaRow = ctaRow,
        eyebrow = model?.eyebrow,
        eventProperties = eventProperties,
    )
)

/**
 * Builds the FOLLOWABLE_CATEGORY_LIMIT_SHOWN record on the same optional-model, sheet-style base
 * as openedSheet. It adds four fields: limitLocation, which is required and non-null, goes to
 * location; limit goes to followLimit; categoryIdTapped and limitButtonTapped pass through
 * unchanged. This function has no isLockScreenOpened parameter of its own.
 */
internal fun ClipAnalyticsManager.followableCategoryLimitShown(
    model: ClipModel? = null,
    clipIndex: Int? = null,
    source: String? = null,
    searchInput: SearchInput? = null,
    clipKeyType: ClipKey.Type,
    categoryId: String? = null,
    consecutiveClips: Int? = null,
    openedByUrl: Boolean? = null,
    isShuffle: Boolean,
    limit: String?,
    categoryIdTapped: String?,
    limitButtonTapped: String?,
    limitLocation: String,
    eventProperties: Map<String, Any?>? = null,
) = (this as ClipAnalyticsTracker).logUserActivity(
    StorytellerUserActivity(
        eventType = StorytellerUserActivity.EventType.FOLLOWABLE_CATEGORY_LIMIT_SHOWN,
        isLockScreenOpened = isShuffle,
        clipId = model?.id,
        clipTitle = model?.title,
        clipIndex = clipIndex,
        clipActionType = model?.primaryAction?.type?.serializedValue,
        clipHasAction = model?.primaryAction != null,
        clipActionUrl = model?.let { clip ->
            clip.primaryAction?.url?.let { ClipAnalyticsTracker.shareUrlIfNotShareAction(it, clip) }
        },
        clipActionText = model?.primaryAction?.text,
        clipHasSecondaryActions = model?.secondaryActions?.isNotEmpty(),
        clipSecondaryActionTexts = model?.secondaryActions?.map { it.text ?: "" },
        clipSecondaryActionUrls = model?.secondaryActions?.map { it.url ?: "" },
        clipSecondaryActionTypes = model?.secondaryActions?.map { it.type.serializedValue },
        clipFeedType = clipKeyType.analyticName,
        dismissStackIndex = consecutiveClips,
        isShuffle = openedByUrl,
        clipDuration = model?.duration?.toLong(),
        sheetTitle = model?.title,
        sheetActionText = model?.primaryAction?.text,
        actionId = model?.primaryAction?.id,
        sheetCategoryId = categoryId,
        searchQuery = searchInput?.searchQuery,
        searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
        searchFilter = searchInput?.filterSettings?.toQueryString(),
        isLive = model?.isLive,
        navigableCategories = model?.navigableCategories,
        source = source,
        location = limitLocation,
        storytellerCategories = model?.categories,
        metadata = model?.metadata,
        eyebrow = model?.eyebrow,
        followLimit = limit,
        categoryIdTapped = categoryIdTapped,
        limitButtonTapped = limitButtonTapped,
        eventProperties = eventProperties,
    )
)

/**
 * Builds the FOLLOWABLE_CATEGORY_LIMIT_DISMISSED record with the same parameters and mapping as
 * followableCategoryLimitShown; only the eventType differs. If a field is added to one of the
 * limit records, it must also be added to the other two so they stay aligned.
 */
internal fun ClipAnalyticsManager.followableCategoryLimitDismissed(
    model: ClipModel? = null,
    clipIndex: Int? = null,
    source: String? = null,
    searchInput: SearchInput? = null,
    clipKeyType: ClipKey.Type,
    categoryId: String? = null,
    consecutiveClips: Int? = null,
    openedByUrl: Boolean? = null,
    isShuffle: Boolean,
    limit: String?,
    categoryIdTapped: String?,
    limitButtonTapped: String?,
    limitLocation: String,
    eventProperties: Map<String, Any?>? = null,
) = (this as ClipAnalyticsTracker).logUserActivity(
    StorytellerUserActivity(
        eventType = StorytellerUserActivity.EventType.FOLLOWABLE_CATEGORY_LIMIT_DISMISSED,
        isLockScreenOpened = isShuffle,
        clipId = model?.id,
        clipTitle = model?.title,
        clipIndex = clipIndex,
        clipActionType = model?.primaryAction?.type?.serializedValue,
        clipHasAction = model?.primaryAction != null,
        clipActionUrl = model?.let { clip ->
            clip.primaryAction?.url?.let { ClipAnalyticsTracker.shareUrlIfNotShareAction(it, clip) }
        },
        clipActionText = model?.primaryAction?.text,
        clipHasSecondaryActions = model?.secondaryActions?.isNotEmpty(),
        clipSecondaryActionTexts = model?.secondaryActions?.map { it.text ?: "" },
        clipSecondaryActionUrls = model?.secondaryActions?.map { it.url ?: "" },
        clipSecondaryActionTypes = model?.secondaryActions?.map { it.type.serializedValue },
        clipFeedType = clipKeyType.analyticName,
        dismissStackIndex = consecutiveClips,
        isShuffle = openedByUrl,
        clipDuration = model?.duration?.toLong(),
        sheetTitle = model?.title,
        sheetActionText = model?.primaryAction?.text,
        actionId = model?.primaryAction?.id,
        sheetCategoryId = categoryId,
        searchQuery = searchInput?.searchQuery,
        searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
        searchFilter = searchInput?.filterSettings?.toQueryString(),
        isLive = model?.isLive,
        navigableCategories = model?.navigableCategories,
        source = source,
        location = limitLocation,
        storytellerCategories = model?.categories,
        metadata = model?.metadata,
        eyebrow = model?.eyebrow,
        followLimit = limit,
        categoryIdTapped = categoryIdTapped,
        limitButtonTapped = limitButtonTapped,
        eventProperties = eventProperties,
    )
)

/**
 * Builds the FOLLOWABLE_CATEGORY_LIMIT_ACTION_BUTTON_TAPPED record, which matches the other two
 * limit records except for its eventType. The button that was pressed is identified only by the
 * limitButtonTapped string.
 */
internal fun ClipAnalyticsManager.followableCategoryLimitActionButtonTapped(
    model: ClipModel? = null,
    clipIndex: Int? = null,
    source: String? = null,
    searchInput: SearchInput? = null,
    clipKeyType: ClipKey.Type,
    categoryId: String? = null,
    consecutiveClips: Int? = null,
    openedByUrl: Boolean? = null,
    isShuffle: Boolean,
    limit: String?,
    categoryIdTapped: String?,
    limitButtonTapped: String?,
    limitLocation: String,
    eventProperties: Map<String, Any?>? = null,
) = (this as ClipAnalyticsTracker).logUserActivity(
    StorytellerUserActivity(
        eventType = StorytellerUserActivity.EventType.FOLLOWABLE_CATEGORY_LIMIT_ACTION_BUTTON_TAPPED,
        isLockScreenOpened = isShuffle,
        clipId = model?.id,
        clipTitle = model?.title,
        clipIndex = clipIndex,
        clipActionType = model?.primaryAction?.type?.serializedValue,
        clipHasAction = model?.primaryAction != null,
        clipActionUrl = model?.let { clip ->
            clip.primaryAction?.url?.let { ClipAnalyticsTracker.shareUrlIfNotShareAction(it, clip) }
        },
        clipActionText = model?.primaryAction?.text,
        clipHasSecondaryActions = model?.secondaryActions?.isNotEmpty(),
        clipSecondaryActionTexts = model?.secondaryActions?.map { it.text ?: "" },
        clipSecondaryActionUrls = model?.secondaryActions?.map { it.url ?: "" },
        clipSecondaryActionTypes = model?.secondaryActions?.map { it.type.serializedValue },
        clipFeedType = clipKeyType.analyticName,
        dismissStackIndex = consecutiveClips,
        isShuffle = openedByUrl,
        clipDuration = model?.duration?.toLong(),
        sheetTitle = model?.title,
        sheetActionText = model?.primaryAction?.text,
        actionId = model?.primaryAction?.id,
        sheetCategoryId = categoryId,
        searchQuery = searchInput?.searchQuery,
        searchSort = searchInput?.filterSettings?.sortOrder?.serializedValue,
        searchFilter = searchInput?.filterSettings?.toQueryString(),
        isLive = model?.isLive,
        navigableCategories = model?.navigableCategories,
        source = source,
        location = limitLocation,
        storytellerCategories = model?.categories,
        metadata = model?.metadata,
        eyebrow = model?.eyebrow,
        followLimit = limit,
        categoryIdTapped = categoryIdTapped,
        limitButtonTapped = limitButtonTapped,
        eventProperties = eventProperties,
    )
)

/**
 * Forwards a scrub to trackClipScrubbed with start and end positions in milliseconds as Long
 * values. A drag from 1500 to 4200 arrives as clipPositionFromMs 1500 and clipPositionToMs 4200;
 * neither is checked or ordered here, so a backward scrub keeps from larger than to. scrubState
 * may be null.
 */
internal fun ClipAnalyticsManager.scrubbedClip(
    model: ClipModel,
    clipIndex: Int,
    clipPositionFromMs: Long,
    clipPositionToMs: Long,
    source: String?,
    scrubState: String,
    searchInput: SearchInput?,
    clipKeyType: ClipKey.Type,
    dismissStackIndex: Int,
    isShuffle: Boolean,
    isLockScreenOpened: Boolean,
    eventProperties: Map<String, String>? = null,
) = (this as ClipAnalyticsTracker).trackClipScrubbed(
    model,
    clipIndex,
    clipPositionFromMs,
    clipPositionToMs,
    scrubState,
    source,
    searchInput,
    clipKeyType,
    dismissStackIndex,
    isShuffle,
    isLockScreenOpened,
    eventProperties,
)
