/*
 * Extension functions and helpers that drive the clip list screen through ClipListViewModel. They
 * track how long clips are watched and react when a clip is viewed: ad insertion, thumbnail and
 * subtitle preloading, and banner work. They also record analytics for action button taps, push
 * the current clip into screen state and build the clips component. The timer functions share
 * durationViewedManager: startViewTimer and stopViewTimer write startTime, endTime and isActive,
 * and getViewedDuration reads them. markClipViewed fills pendingCleanupIds and getViewedClipIds
 * reads it. updateCurrentClip wires both readers into the screen state's dismiss and close
 * callbacks.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshState
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.analyticsCollectionCount
import com.torsano.cliprefactoring.domain.model.clip.isEmpty
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.cliprefactoring.presentation.model.EventData
import com.torsano.domain.entities.Action
import com.torsano.domain.ads.entities.toClipModel
import com.torsano.domain.entities.OpenedReason
import com.torsano.domain.entities.isClipViewedDisabled
import com.torsano.domain.entities.theme.builders.UiTheme
import com.torsano.domain.settings.entities.ClipAdsConfiguration
import com.torsano.ui.common.DurationUtils
import com.torsano.ui.di.ClipFeedComponent
import com.torsano.ui.di.RememberComponentScope
import com.torsano.ui.di.StorytellerComponent
import com.torsano.ui.di.StorytellerComponents
import com.torsano.ui.di.compose.clips.ClipFeedApi
import com.torsano.ui.search.SearchInput
import dagger.internal.Preconditions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.UUID

// Small helpers for the clip list: action and text callbacks, no-op handlers,
// pull-to-refresh triggers, state updates and clip id lookup.
internal fun clipIdAt(feed: ClipFeedModel, index: Int): Any = if (index == 0) "first_position" else feed.clips[index].id

internal fun ignoreIndex(index: Int) = Unit

internal fun ignoreStringAndCount(text: String, count: Int?) = Unit

internal fun onActionAcknowledged(action: Action) = Unit

internal fun noOpFirst() = Unit

internal fun noOpSecond() = Unit

internal fun ignoreRect(rect: Rect?) = Unit

internal fun onDefaultAction() = Unit

internal fun onTextChanged(text: String) = Unit

internal fun onActionConsumed(action: Action) = Unit

internal fun ignoreRange(start: Long, end: Long) = Unit

internal fun onClipClicked3(clip: ClipModel) = Unit

internal fun onClipAction2(clip: ClipModel, playback: PlaybackState) = Unit

internal fun onDismissed() = Unit

internal fun triggerPullToRefresh(
    skip: Boolean,
    onPullToRefresh: (OpenedReason) -> Unit,
) {
    // The reason passed is always PULL_TO_REFRESH, and when skip is true the callback is not
    // invoked at all.
    if (!skip) onPullToRefresh(OpenedReason.PULL_TO_REFRESH)
}

/**
 * Writing the MutableState lets Compose recompose anything that reads state.
 */
internal fun updateStateValue(state: MutableState<Int>, value: Int) {
    state.value = value
}

internal fun passThroughIndex(index: Int): Int = index

internal fun invokeIfTrue(condition: Boolean, action: () -> Unit) {
    if (condition) action()
}

@OptIn(ExperimentalMaterialApi::class)
internal fun applyPullRefresh(state: PullRefreshState, modifier: Modifier): Modifier = modifier.pullRefresh(state)

// Reports analytics for the clip with the given id: ad events when it is an ad,
// otherwise the finished clip followed by the clip change event.
internal fun ClipListViewModel.trackPreviousClipViewed(previousClipId: String) {
    // The state is read once, so the clip lookup and the total reported below come from the same
    // snapshot.
    val state = state.value
    // When no feed is loaded, nothing is reported and the function returns without side effects.
    val currentClipFeed = state.clipFeed ?: return
    // The lookup matches on id and takes the first match if ids repeat; an id that is not in the
    // current feed ends the function silently.
    val previousClip = currentClipFeed.clips.firstOrNull { it.id == previousClipId } ?: return
    // Ad clips never reach viewCurrentClip; they produce exactly two events, skipped and then
    // finished, in that order.
    if (previousClip.isAd) {
        // adProvider prefers the native ad view and falls back to the banner ad view, so it is
        // null only when neither is present. isCtaRequired is true whenever a primary action
        // exists, so a clip with a primaryAction but no url still reports true, with ctaUrl null.
        // Only this call receives impressionTrackers.
        clipAdsAnalyticsManager.trackAdSkipped(
            previousClip.lastViewedNonAdClipId,
            previousClip.title,
            previousClip.adId,
            previousClip.standardAdMetaData?.nativeAd?.nativeAdView ?: previousClip.standardAdMetaData?.bannerAd?.bannerAdView,
            DurationUtils.toMillis(previousClip.duration),
            previousClip.primaryAction != null,
            previousClip.primaryAction?.actionType?.name,
            previousClip.primaryAction?.text,
            previousClip.primaryAction?.url,
            clipKey.collection,
            searchInput,
            previousClip.standardAdMetaData?.adFormat,
            previousClip.standardAdMetaData?.googleAdResponseId,
            previousClip.pageType,
            clipKey.type,
            previousClip.currentPosition,
            previousClip.categories,
            currentClipFeed.total,
            isUserFeedScreenThrottled(),
            previousClip.adIndex,
            clipAnalyticsHolder.properties,
            previousClip.trackingPixels,
            previousClip.standardAdMetaData?.responseInfo?.adSource,
            previousClip.standardAdMetaData?.responseInfo?.adUnitId
        )
        // This call takes the same arguments as the skipped event except impressionTrackers.
        // isUserFeedScreenThrottled() is invoked again here, so each event carries the result of its
        // own call.
        clipAdsAnalyticsManager.trackAdFinished(
            previousClip.lastViewedNonAdClipId,
            previousClip.title,
            previousClip.adId,
            previousClip.standardAdMetaData?.nativeAd?.nativeAdView ?: previousClip.standardAdMetaData?.bannerAd?.bannerAdView,
            DurationUtils.toMillis(previousClip.duration),
            previousClip.primaryAction != null,
            previousClip.primaryAction?.actionType?.name,
            previousClip.primaryAction?.text,
            previousClip.primaryAction?.url,
            clipKey.collection,
            searchInput,
            previousClip.standardAdMetaData?.adFormat,
            previousClip.standardAdMetaData?.googleAdResponseId,
            previousClip.pageType,
            clipKey.type,
            previousClip.currentPosition,
            previousClip.categories,
            currentClipFeed.total,
            isUserFeedScreenThrottled(),
            previousClip.adIndex,
            clipAnalyticsHolder.properties,
            previousClip.standardAdMetaData?.responseInfo?.adSource,
            previousClip.standardAdMetaData?.responseInfo?.adUnitId
        )
    } else {
        // This runs before the direction event, so the finished event for the clip is recorded
        // first.
        viewCurrentClip()
        // The move is reported as a next-clip event. clipIndex comes from the clip's own
        // currentPosition rather than its position in the clips list, and isSound carries
        // captionEnabled.
        clipAnalyticsManager.trackNextClip(
            previousClip,
            previousClip.currentPosition,
            clipKey.collection,
            searchInput,
            clipKey.type,
            currentClipFeed.total,
            previousClip.captionEnabled,
            isUserFeedScreenThrottled(),
            clipAnalyticsHolder.properties?.mapValues { it.value.toString() }
        )
    }
}

/**
 * This mirrors trackPreviousClipViewed step by step, with the same early returns when no feed is
 * loaded or the id is not found; only the regular-clip event differs.
 */
internal fun ClipListViewModel.trackPreviousClipSkipped(previousClipId: String) {
    val state = state.value
    val currentClipFeed = state.clipFeed ?: return
    val previousClip = currentClipFeed.clips.firstOrNull { it.id == previousClipId } ?: return
    // Ad handling matches the viewed path: a skipped event and then a finished event, with the
    // same field mappings.
    if (previousClip.isAd) {
        clipAdsAnalyticsManager.trackAdSkipped(
            previousClip.lastViewedNonAdClipId,
            previousClip.title,
            previousClip.adId,
            previousClip.standardAdMetaData?.nativeAd?.nativeAdView ?: previousClip.standardAdMetaData?.bannerAd?.bannerAdView,
            DurationUtils.toMillis(previousClip.duration),
            previousClip.primaryAction != null,
            previousClip.primaryAction?.actionType?.name,
            previousClip.primaryAction?.text,
            previousClip.primaryAction?.url,
            clipKey.collection,
            searchInput,
            previousClip.standardAdMetaData?.adFormat,
            previousClip.standardAdMetaData?.googleAdResponseId,
            previousClip.pageType,
            clipKey.type,
            previousClip.currentPosition,
            previousClip.categories,
            currentClipFeed.total,
            isUserFeedScreenThrottled(),
            previousClip.adIndex,
            clipAnalyticsHolder.properties,
            previousClip.trackingPixels,
            previousClip.standardAdMetaData?.responseInfo?.adSource,
            previousClip.standardAdMetaData?.responseInfo?.adUnitId
        )
        // As above, the finished event omits impressionTrackers and makes its own
        // isUserFeedScreenThrottled() call.
        clipAdsAnalyticsManager.trackAdFinished(
            previousClip.lastViewedNonAdClipId,
            previousClip.title,
            previousClip.adId,
            previousClip.standardAdMetaData?.nativeAd?.nativeAdView ?: previousClip.standardAdMetaData?.bannerAd?.bannerAdView,
            DurationUtils.toMillis(previousClip.duration),
            previousClip.primaryAction != null,
            previousClip.primaryAction?.actionType?.name,
            previousClip.primaryAction?.text,
            previousClip.primaryAction?.url,
            clipKey.collection,
            searchInput,
            previousClip.standardAdMetaData?.adFormat,
            previousClip.standardAdMetaData?.googleAdResponseId,
            previousClip.pageType,
            clipKey.type,
            previousClip.currentPosition,
            previousClip.categories,
            currentClipFeed.total,
            isUserFeedScreenThrottled(),
            previousClip.adIndex,
            clipAnalyticsHolder.properties,
            previousClip.standardAdMetaData?.responseInfo?.adSource,
            previousClip.standardAdMetaData?.responseInfo?.adUnitId
        )
    } else {
        // The finished-clip event again comes before the direction event.
        viewCurrentClip()
        // The move is reported as a previous-clip event, with the same argument mapping as the
        // trackNextClip call in the viewed path.
        clipAnalyticsManager.trackPreviousClip(
            previousClip,
            previousClip.currentPosition,
            clipKey.collection,
            searchInput,
            clipKey.type,
            currentClipFeed.total,
            previousClip.captionEnabled,
            isUserFeedScreenThrottled(),
            clipAnalyticsHolder.properties?.mapValues { it.value.toString() }
        )
    }
}

/**
 * Reloads the feed through fetchMoreClips as a later page, so a successful load does
 * not reset the list.
 */
internal fun ClipListViewModel.clearOpenedState() {
    fetchMoreClips(isFirstFeedRequest = false)
}

/**
 * Passes the opened reason on to the view model.
 *
 * @param openedReason the opened reason to set.
 */
internal fun ClipListViewModel.setOpenedReason(openedReason: OpenedReason) {
    requestFeed(openedReason)
}

/**
 * The effect scope is never read; the disposable result wraps only this view model.
 */
@Suppress("UNUSED_PARAMETER")
internal fun ClipListViewModel.createClipListDisposableResult(scope: DisposableEffectScope): DisposableEffectResult =
    ClipFeedDisposable(this)

/**
 * Stopping when the timer is not running does nothing, so repeated stops cannot add the same
 * interval twice.
 */
internal fun ClipListViewModel.stopViewTimer() {
    val manager = durationViewedManager
    if (manager.isActive) {
        // endTime accumulates the total milliseconds across several start/stop pairs; for example,
        // starting at 1000 and stopping at 4000 adds 3000 to whatever endTime already held.
        manager.endTime += System.currentTimeMillis() - manager.startTime
        manager.isActive = false
    }
}

/**
 * A start while already running is ignored, so an interval in progress keeps its original
 * startTime.
 */
internal fun ClipListViewModel.startViewTimer() {
    val manager = durationViewedManager
    if (!manager.isActive) {
        manager.startTime = System.currentTimeMillis()
        manager.isActive = true
    }
}

/**
 * The result stops this view model's view timer when the effect leaves.
 */
internal fun ClipListViewModel.createViewTimerDisposableResult(scope: DisposableEffectScope): DisposableEffectResult =
    scope.onDispose { stopViewTimer() }

/**
 * Runs the per-view side work in order: ad scheduling, thumbnail preload, playback and subtitle
 * prefetch, action sheet preload and bottom banner work.
 */
internal fun ClipListViewModel.onClipViewed(clip: ClipModel, previousClip: ClipModel?) {
    val clipAdsConfiguration = clipGetAdFrequencyUseCase.settingsRepository.loadSettings().adConfig.clipsConfig
    // frequency is non-null only for the BetweenClips ad configuration; any other configuration
    // skips ad insertion entirely.
    val frequency = (clipAdsConfiguration as? ClipAdsConfiguration.BetweenClips)?.frequency

    if (frequency != null) {
        val adIndex = clipGetAdInitialIndexUseCase.betweenClipAdCount
        if (adIndex != null && clip.shouldRequestAd(frequency, adIndex)) {
            val insertionId = clip.id
            // Request an ad only once per clip id.
            if (!cachedPlayableClips.containsKey(insertionId) && inFlightAdLoads.add(insertionId)) {
                // The fetch runs on the IO dispatcher inside viewModelScope, so it is cancelled
                // together with the view model.
                viewModelScope.launch(Dispatchers.IO) {
                    fetchAndInsertAd(clip, previousClip, adIndex)
                }
            }
        }
    }

    val state = uiState.value.clipFeed
    val clipList = state?.clips
    if (clipList != null) {
        // Preload the thumbnails of the clips around the current one.
        val currentPosInList = clipList.indexOf(clip)
        // A clip not present in the list (indexOf returns -1) gets no thumbnail preloading.
        if (currentPosInList != -1) {
            val preloadStart = (currentPosInList - 5).coerceAtLeast(0)
            val preloadEnd = (currentPosInList + 5).coerceAtMost(clipList.size)
            // Worked example: at position 7 in a 20-clip list, preloadStart is 2 and preloadEnd is
            // 12. Because subList excludes its end, clips at indices 2 through 11 are enqueued,
            // the current clip included.
            clipList.subList(preloadStart, preloadEnd).forEach { nearbyClip ->
                loadingManager.preloadImage(nearbyClip.playcardUrl, this)
            }
        }
    }

    val currentFeedClips = uiState.value.clipFeed?.clips
    val preloadContext = currentFeedClips?.let { clips ->
        val clipIndex = clips.indexOfFirst { it.id == clip.id }
        // When the clip is not in the feed, there is no preload context, and both prefetch steps
        // below are skipped.
        if (clipIndex == -1) return@let null

        ClipPreloadContext(
            clip = clip,
            clips = clips,
            currentIndex = clipIndex,
            upcomingClips = upcomingPlayableClips(clips, clipIndex)
        )
    }

    if (preloadContext != null) {
        // The prefetch state is updated before subtitles are prefetched, and both use the same
        // context.
        preloadVideos(preloadContext)
        preloadSubtitles(preloadContext)
    }

    startSubtitleTranslation(clip)

    if (adConfiguration.bottomBannerEnabled) {
        val feed = uiState.value.clipFeed
        if (feed != null) {
            // Position of the clip among the non-ad clips.
            val userOnlyClips = feed.clips.filter { !it.isAd }
            // Ads are filtered out first, so the index counts only regular clips; for the feed [A,
            // ad, B], clip B gets index 1. A clip that is not found maps to 0.
            val index = userOnlyClips.indexOfFirst { it.id == clip.id }.coerceAtLeast(0)
            val analyticsIndex = feed.analyticsCollectionCount()
            viewModelScope.launch {
                // The banner load task is started from a coroutine in viewModelScope. It carries
                // the feed and both indices computed above.
                ClipLoadTask(this@onClipViewed, clip, previousClip, feed, index, analyticsIndex).run()
            }
        }
    }
}

// Requests the ad that follows clip and puts it into the feed. The slot index counts from the
// initial ad index, as in requestBetweenClipsAds; a null ad leaves the id in inFlightAdLoads.
private suspend fun ClipListViewModel.fetchAndInsertAd(clip: ClipModel, nextClip: ClipModel?, initialAdIndex: Int) {
    val feed = state.value.clipFeed ?: return
    val clipIndex = feed.clips.filter { !it.isAd }.indexOfFirst { it.id == clip.id }.coerceAtLeast(0)
    val adRequest = buildAdRequest(clip, nextClip, clipIndex, feed.analyticsCollectionCount(), UUID.randomUUID().toString())
    val adClip = requestAd(clip, nextClip, adRequest, clipIndex + 1 - initialAdIndex, false)?.toClipModel(clip.categories)
    if (adClip != null) {
        cachedPlayableClips[clip.id] = adClip
        insertAdsIntoFeed(clip.id)
    }
}

@Suppress("LongMethod")
internal fun trackActionClick(
    onAction: (Action) -> Unit,
    viewModel: ClipListViewModel,
    action: Action,
) {
    // The caller's action runs first in every case. Tracking then returns early when there is no
    // feed or no clip matches action.clipId.
    onAction(action)
    with(viewModel) {
        val feed = state.value.clipFeed ?: return
        val clip = feed.clips.find { it.id == action.clipId } ?: return
        // Ad clips are reported with their ad metadata and insertion index. Regular clips are
        // reported as a "primary" button with no icon position.
        if (clip.isAd) {
            clipAdsAnalyticsManager.trackAdActionButtonTapped(
                clip.lastViewedNonAdClipId,
                clip.title,
                clip.adId,
                clip.primaryAction != null,
                clip.primaryAction?.actionType?.name,
                clip.primaryAction?.text,
                clip.primaryAction?.url,
                clipKey.collection,
                clip.trackingPixels,
                searchInput,
                clip.standardAdMetaData?.adFormat,
                clip.standardAdMetaData?.googleAdResponseId,
                clip.pageType,
                clipKey.type,
                clip.currentPosition,
                clip.categories,
                feed.total,
                isUserFeedScreenThrottled(),
                clip.adIndex,
                clipAnalyticsHolder.properties,
                clip.standardAdMetaData?.responseInfo?.adSource,
                clip.standardAdMetaData?.responseInfo?.adUnitId,
            )
        } else {
            clipAnalyticsManager.trackActionButtonTapped(
                clip,
                clip.currentPosition,
                clipKey.collection,
                searchInput,
                clipKey.type,
                feed.total,
                clip.title,
                clip.captionEnabled,
                "primary",
                null,
                clip.primaryAction,
                isUserFeedScreenThrottled(),
                clipAnalyticsHolder.properties?.mapValues { it.value.toString() },
            )
        }
    }
}

@Suppress("LongMethod")
internal fun trackSecondaryActionClick(
    onAction: (Action) -> Unit,
    viewModel: ClipListViewModel,
    secondaryButtonPosition: Int,
    action: Action,
) {
    // As with primary taps, the action always runs before the lookup, and tracking is skipped when
    // the feed or the clip is missing.
    onAction(action)
    with(viewModel) {
        val feed = state.value.clipFeed ?: return
        val clip = feed.clips.find { it.id == action.clipId } ?: return
        // Secondary actions are tracked for regular clips only.
        if (!clip.isAd) {
            // iconPosition is reported 1-based, so a secondaryButtonPosition of 0 is sent as 1.
            clipAnalyticsManager.trackActionButtonTapped(
                clip,
                clip.currentPosition,
                clipKey.collection,
                searchInput,
                clipKey.type,
                feed.total,
                clip.title,
                clip.captionEnabled,
                "secondary",
                secondaryButtonPosition + 1,
                clip.primaryAction,
                isUserFeedScreenThrottled(),
                clipAnalyticsHolder.properties?.mapValues { it.value.toString() },
            )
        }
    }
}

@Suppress("LongMethod")
internal fun ClipListViewModel.updateCurrentClip(
    clipStateSetter: (ClipModel?) -> Unit,
    isEmptyClipsSetter: (Boolean) -> Unit,
    clipScreenState: ClipScreenState,
    clipKey: ClipKey,
    searchInput: SearchInput?,
    state: State<ClipListState>,
    currentClip: ClipModel?,
) {
    // The view model state is updated before the caller's setters are invoked. The empty flag is
    // read from the passed-in state, not from uiState.
    uiState.update { it.copy(currentClip = currentClip) }
    clipStateSetter.invoke(currentClip)
    isEmptyClipsSetter.invoke(state.value.clipFeed.isEmpty())

    if (currentClip != null) {
        // The non-null assertion assumes a feed exists whenever a current clip is given; a null
        // feed here would throw.
        val clips = state.value.clipFeed!!
        val collectionCount = clips.analyticsCollectionCount()
        // The view model's isMuted value is what gets passed below as isAudioFocused.
        val isMuted = state.value.isMuted
        // Clips without an id get no event data.
        clipScreenState.eventData =
            if (currentClip.id.isEmpty()) {
                null
            } else {
                // The dismiss and close callbacks are set only for clips with an id. They read the
                // timer and the viewed ids when invoked, not when assigned.
                clipScreenState.onDismiss = { getViewedDuration() }
                clipScreenState.onCloseRequest = { getViewedClipIds() }
                // The delay is zero and the properties list is empty; the screen state's
                // properties are passed as per-clip overrides.
                EventData(
                    currentClip,
                    clipKey,
                    searchInput,
                    isMuted,
                    collectionCount,
                    0.0f,
                    emptyList(),
                    clipScreenState.properties,
                )
            }
    }
}

internal fun ClipListViewModel.getViewedClipIds(): List<String> {
    // toList returns a new list, so later markClipViewed calls do not change a list already handed
    // out.
    return pendingCleanupIds.toList()
}

internal fun ClipListViewModel.getViewedDuration(): Float {
    val manager = durationViewedManager
    // A running timer adds its live interval without stopping it; for example, an endTime of 3000
    // that has been active for 2000 ms more returns 5000.0.
    val currentDuration = if (manager.isActive) System.currentTimeMillis() - manager.startTime else 0L
    return (manager.endTime + currentDuration).toFloat()
}

internal fun ClipListViewModel.markClipViewed(clipId: String) {
    // When clip-viewed tracking is disabled, the id is neither recorded locally nor passed to the
    // use case.
    if (!Storyteller.isClipViewedDisabled()) {
        pendingCleanupIds.add(clipId)
        clipAddViewedUseCase.remove(clipId)
    }
}

/**
 * Navigates to the given category unless it is the current one.
 *
 * @param key The current clip key
 * @param navigate The navigation callback to invoke
 * @param navCategoryId The ID of the category/tag to navigate to
 * @param navClipId The ID of the clip to navigate to
 */
public fun navigateToCategory(
    key: ClipKey,
    navigate: (String, String, String) -> Unit,
    navCategoryId: String,
    navClipId: String,
) {
    // Navigates only when the target category differs from the current one, passing collection,
    // clip id and category id in that order.
    if (key.categoryId != navCategoryId) {
        navigate(key.collection, navClipId, navCategoryId)
    }
}

// Creates the clips component for a clip feed.
@Suppress("LongParameterList", "NestedBlockDepth", "UNUSED_PARAMETER")
internal fun createClipsComponent(
    collectionName: String,
    clipKey: ClipKey,
    initialClipFeed: ClipFeedModel?,
    searchInput: SearchInput?,
    theme: UiTheme.Theme?,
    isOnboardingFlow: Boolean,
    openedReason: OpenedReason,
    clipScreenState: ClipScreenState,
    adConfiguration: Storyteller.StorytellerClipsAdConfiguration,
    scope: RememberComponentScope,
): ClipFeedApi {
    // The global component is cast to StorytellerComponent; any other type would throw
    // ClassCastException before the checks below run.
    val component = (StorytellerComponents.getStorytellerComponent() as StorytellerComponent).selfComponent

    // Only the non-null parameters are checked. initialClipFeed, searchInput and theme may be null
    // and go to ClipFeedComponent as given, while scope is not used.
    Preconditions.checkNotNull(collectionName)
    Preconditions.checkNotNull(clipKey)
    Preconditions.checkNotNull(isOnboardingFlow)
    Preconditions.checkNotNull(openedReason)
    Preconditions.checkNotNull(clipScreenState)
    Preconditions.checkNotNull(adConfiguration)
    return ClipFeedComponent(
        component,
        collectionName,
        clipKey,
        initialClipFeed,
        searchInput,
        theme,
        isOnboardingFlow,
        openedReason,
        clipScreenState,
        adConfiguration,
    )
}
