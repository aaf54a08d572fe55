/*
 * Extension functions on ClipListViewModel that turn clip views and ad impressions into analytics
 * calls, plus top-level callbacks that list screens pass as handlers. Every ViewModel function
 * first reads the current clip feed from stateFlow and returns silently when there is no feed or
 * the clip id is not in it. onClipViewed writes shared state: categoryOpenTracked, openedClipId,
 * each ad clip's lastViewedNonAdClipId and the state's openedReason. Ad events raised afterwards,
 * through onClipViewed or reportAdClip, read these values, so the most recent non-ad view
 * determines what ad events report.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.ui.geometry.Rect
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.data.settings.theme.SettingsTheme
import com.torsano.domain.entities.Action
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.settings.entities.ActionType
import com.torsano.ui.bottomsheet.SheetHeight
import com.torsano.ui.common.asNullableInt
import com.torsano.ui.common.convert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Reports an ad clip to the analytics manager.
 */
fun ClipListViewModel.reportAdClip(clipId: String) {
    val clipFeed = stateFlow.value.clipFeed ?: return
    val adClip = clipFeed.clips.firstOrNull { entry -> entry.id == clipId } ?: return
    // Non-ad clips are ignored, so this reports nothing for regular content even when the id
    // matches.
    if (adClip.isAd) {
        // The ad view is the native ad's view, or the banner view when there is no native one.
        // Collection size here comes from clipFeed.total, not analyticsCollectionCount as in
        // onClipViewed.
        clipAdsAnalyticsManager.trackAdClip(
            lastViewedNonAdClipId = adClip.lastViewedNonAdClipId,
            adCaption = adClip.title,
            adId = adClip.adId,
            nativeAdView = adClip.standardAdMetaData?.nativeAd?.nativeAdView
                ?: adClip.standardAdMetaData?.bannerAd?.bannerAdView,
            adDuration = adClip.duration.convert(),
            hasPrimaryAction = adClip.primaryAction != null,
            actionType = adClip.primaryAction?.type?.name,
            actionText = adClip.primaryAction?.text,
            actionUrl = adClip.primaryAction?.url,
            collection = clipKey.collection,
            searchInput = searchInput,
            adFormat = adClip.standardAdMetaData?.adFormat,
            googleResponseId = adClip.standardAdMetaData?.googleAdResponseId,
            pageType = adClip.pageType,
            clipCollectionType = clipKey.type,
            openedIndex = adClip.currentPosition,
            clipCategories = adClip.categories,
            collectionSize = clipFeed.total,
            audioFocus = requestClipsAudioFocus(),
            adIndex = adClip.adIndex,
            clipAnalyticsManagerProperties = clipAnalyticsHolder.properties,
            responseInfoSource = adClip.standardAdMetaData?.responseInfo?.adSource,
            adUnitId = adClip.standardAdMetaData?.responseInfo?.adUnitId
        )
    }
}

/**
 * Reloading only clears playback state through clearPlaybackState.
 */
fun ClipListViewModel.reloadClips() {
    clearPlaybackState()
}

/**
 * Checks whether the custom attributes size differs from the one held in the current state.
 */
fun ClipListViewModel.setStateIfChanged(): Boolean =
    stateFlow.value.customAttributesEventsSize != userCustomAttributesGetSizeUseCase()

/**
 * Handles clip viewed analytics.
 */
fun ClipListViewModel.onClipViewed(clipId: String, clipPosition: Int?) {
    val clipFeed = stateFlow.value.clipFeed ?: return
    val clipCollectionSize = clipFeed.analyticsCollectionCount()
    val clip = clipFeed.clips.firstOrNull { it.id == clipId } ?: return
    // An explicit position from the caller wins; a null falls back to the clip's own
    // currentPosition.
    val position = clipPosition ?: clip.currentPosition

    // Track Category Opened Event
    if (clipKey.categoryId != null && !categoryOpenTracked) {
        clipAnalyticsManager.trackCategoryOpened(
            clip = clip,
            position = position,
            collection = clipKey.collection,
            categoryId = clipKey.categoryId,
            searchInput = searchInput,
            isDeeplink = openedReason.isDeeplink(),
            collectionType = clipKey.type,
            collectionSize = clipCollectionSize,
            hasCaption = clip.captionEnabled,
            audioFocus = requestClipsAudioFocus(),
            streamProperties = clipAnalyticsHolder.properties
        )
        // After this the flag stays true, so later views skip the category event.
        categoryOpenTracked = true
    }

    // Track Ad Opened Event
    if (clip.isAd) {
        stateFlow.value.clipFeed?.clips?.filter { !it.isAd }?.let { clips ->
            val previousClipIndex = clips.indexOfLast { clipsById.containsKey(it.id) }
            // previousClipIndex is the last non-ad clip whose id is a key in clipsById, or -1 when
            // there is none. For non-ad clips [a, b, c] with only a and b in the map, the index is
            // 1 and the section is 2. With none in the map it is 0.
            val sectionId = previousClipIndex + 1
            scheduleNextAdPreload(if (sectionId >= 0) sectionId else 0, false)
        }

        clipAdsAnalyticsManager.trackAdOpened(
            lastViewedNonAdClipId = clip.lastViewedNonAdClipId,
            adCaption = clip.title,
            adId = clip.adId,
            nativeAdView = clip.standardAdMetaData?.nativeAd?.nativeAdView
                ?: clip.standardAdMetaData?.bannerAd?.bannerAdView,
            adDuration = clip.duration.convert(),
            hasPrimaryAction = clip.primaryAction != null,
            actionType = clip.primaryAction?.type?.name,
            actionText = clip.primaryAction?.text,
            actionUrl = clip.primaryAction?.url,
            collection = clipKey.collection,
            trackingPixels = clip.trackingPixels,
            searchInput = searchInput,
            adFormat = clip.standardAdMetaData?.adFormat,
            googleResponseId = clip.standardAdMetaData?.googleAdResponseId,
            pageType = clip.pageType,
            clipCollectionType = clipKey.type,
            openedIndex = position,
            clipCategories = clip.categories,
            collectionSize = clipCollectionSize,
            audioFocus = requestClipsAudioFocus(),
            adIndex = clip.adIndex,
            clipAnalyticsManagerProperties = clipAnalyticsHolder.properties,
            responseInfoSource = clip.standardAdMetaData?.responseInfo?.adSource,
            adUnitId = clip.standardAdMetaData?.responseInfo?.adUnitId
        )
    } else {
        // Save opened clip ID and update ads opened from
        openedClipId = clipId
        // The ad clips are changed in place, so later trackAdOpened and trackAdClip calls report
        // this clip as the last non-ad clip viewed.
        clipFeed.clips
            .filter { it.isAd }
            .forEach { it.lastViewedNonAdClipId = clipId }

        // Track Clip Opened Event
        val currentState = stateFlow.value
        // openedReason is read from the state before the update at the end of this function, so
        // this event still carries the reason the list was opened with.
        clipAnalyticsManager.trackClipOpened(
            clip = clip,
            position = position,
            openedReason = currentState.openedReason,
            collection = clipKey.collection,
            searchInput = searchInput,
            collectionType = clipKey.type,
            collectionSize = clipCollectionSize,
            hasCaption = clip.captionEnabled,
            audioFocus = requestClipsAudioFocus(),
            streamProperties = clipAnalyticsHolder.properties
        )
    }

    // Every view resets the reason to SWIPE, so only the first clip-opened event after an open or
    // refresh carries that open's reason.
    mutableStateFlow.update { it.copy(openedReason = OpenedReason.SWIPE) }
}

fun ClipListViewModel.onClipSeen(clipId: String) {
    // Dismisses the bottom banner ad service's entry for the seen clip id.
    bottomBannerAdService.dismiss(clipId)
}

fun onFollowingEmptyActionClicked(
    onAction: (Action) -> Unit,
    cta: SettingsTheme.Behavior.Following.EmptyState.EmptyAction
) {
    // Converts the empty-state call to action into an Action. The type goes through
    // ActionType.fromValue, and the sheet height goes through asNullableInt and then
    // SheetHeight.from.
    onAction(
        Action(
            type = ActionType.fromValue(cta.type?.value),
            url = cta.url,
            text = cta.text,
            playStoreBundleId = cta.playStoreBundleId,
            sheetId = cta.sheetId,
            sheetHeight = SheetHeight.from(cta.sheetHeight.asNullableInt()),
            sheetTitle = cta.sheetTitle
        )
    )
}

/**
 * These callbacks have empty bodies, so any event passed to them is dropped.
 */
fun ignoreAction(action: Action) {
}

fun ignoreActionClick(action: Action) {
}

fun ignoreIndexedAction(index: Int, action: Action) {
}

fun ignoreClipViewed(clipId: String, position: Int?) {
}

fun ignoreBounds(rect: Rect?) {
}

fun ignoreClipId(clipId: String) {
}

fun ignoreProgress(position: Long, duration: Long) {
}

fun onClipClicked(clipModel: ClipModel) {
}

fun ignorePlaybackStateChange(clipModel: ClipModel, playbackState: PlaybackState) {
}

fun onLoadMoreClicked() {
}

fun onRetryClicked() {
}

fun onCloseClicked() {
}

fun noOpCallback() {
}

/**
 * Always returns false, so callers using this as their check never see that more items can be
 * loaded.
 */
fun canLoadMore(): Boolean = false

fun onPullToRefresh(onRefresh: (OpenedReason) -> Unit) {
    // The refresh callback always receives PULL_TO_REFRESH as the opened reason.
    onRefresh(OpenedReason.PULL_TO_REFRESH)
}

fun onFollowToggled(
    onUnfollow: () -> Unit,
    clipKey: ClipKey,
    scope: CoroutineScope,
    onFollowed: () -> Unit
) {
    // onUnfollow runs unconditionally and returns before anything else happens.
    onUnfollow()
    // When the key reports following, onFollowed runs as a coroutine in the given scope. It
    // therefore starts only after onUnfollow has finished, and it does not run if the scope is
    // already cancelled.
    if (clipKey.isFollowing) {
        scope.launch {
            onFollowed()
        }
    }
}
