/*
 * Wires Compose side effects for the clip list and provides feed helpers.
 * EmbeddedStateListenerEffects starts two effects. One is keyed on the embedded state object. The
 * other is keyed on the list's loading, refresh, error and feed values plus two flags that reset
 * with each clipKey. ReloadStateEffects starts three effects keyed on the pager page and activity
 * flags. They share one pageChangedPing state, and flipping it restarts the effects keyed on its
 * value. The remaining functions classify empty feeds and choose a start index, stepping back to
 * an ad placed before its related clip.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.domain.model.clip.isEmpty
import com.torsano.cliprefactoring.presentation.clip.single.PlaybackState
import com.torsano.cliprefactoring.presentation.clip.utils.EventBus
import com.torsano.cliprefactoring.presentation.model.ClipScreenState
import com.torsano.ui.compose.embedded.StorytellerEmbeddedClipsState
import kotlinx.coroutines.flow.asSharedFlow

@Composable
internal fun ClipListState.EmbeddedStateListenerEffects(
    embeddedEventsState: StorytellerEmbeddedClipsState,
    onEmbeddedEvent: (StorytellerEmbeddedClipsEvent) -> Unit
) {
    val isFollowType = !clipKey.isFollowing()
    // remember(clipKey) recreates both flags as false whenever the key changes. They are passed as
    // MutableState so the notifier can write them, and their values are effect keys, so a write
    // restarts the second effect.
    val followTypeStartedLoading: MutableState<Boolean> = remember(clipKey) { mutableStateOf(false) }
    val followTypeIsLoaded: MutableState<Boolean> = remember(clipKey) { mutableStateOf(false) }

    // Keyed only on embeddedEventsState, so it restarts when a new state object arrives, not on
    // every recomposition.
    LaunchedEffect(embeddedEventsState) {
        com.torsano.cliprefactoring.presentation.clip.list.GoBackStateEffect(onEmbeddedEvent)
    }

    // A change to any key cancels the running coroutine and launches a new one, so the notifier
    // runs again on each change to loading, refresh, error, feed or flag.
    LaunchedEffect(
        isLoading,
        isRefreshing,
        listState,
        isError,
        clipFeed,
        followTypeStartedLoading.value,
        followTypeIsLoaded.value,
        isFollowType
    ) {
        com.torsano.cliprefactoring.presentation.clip.list.LoadStateNotifier(
            clipListState = this@EmbeddedStateListenerEffects,
            isFollowType = isFollowType,
            followTypeStartedLoading = followTypeStartedLoading,
            followTypeIsLoaded = followTypeIsLoaded,
        )
    }
}

@Composable
internal fun ReloadStateEffects(
    isActive: Boolean,
    eventBus: EventBus,
    clipKey: ClipKey,
    clipFeed: ClipFeedModel,
    pagerState: PagerState,
    screenState: ClipScreenState,
    onClipChanged: (ClipModel) -> Unit,
    onEventHandled: (ClipEvent?) -> Unit,
    onClipAction: (clip: ClipModel, PlaybackState) -> Unit,
    onIndexChanged: (Int) -> Unit = {},
    isActiveCollection: Boolean = false,
    onEmpty: () -> Unit = {},
) {
    // Remembered without a key and shared by all three effects. Its value keys the first two
    // effects, so flipping it restarts them even when the current page is unchanged.
    val pageChangedPing: MutableState<Boolean> = remember { mutableStateOf(false) }

    LaunchedEffect(isActive, pagerState.currentPage, screenState.flagState.value, pageChangedPing.value) {
        com.torsano.cliprefactoring.presentation.clip.list.ClipChangeNotifier(
            isActive = isActive,
            pagerState = pagerState,
            clipFeed = clipFeed,
            onClipAction = onClipAction,
            pageChangedPing = pageChangedPing,
        )
    }

    LaunchedEffect(isActive, pagerState.currentPage, pageChangedPing.value) {
        com.torsano.cliprefactoring.presentation.clip.list.PageResetEffect(
            isActive = isActive,
            onIndexChanged = onIndexChanged,
            onClipChanged = onClipChanged,
            pagerState = pagerState,
            pageChangedPing = pageChangedPing,
        )
    }

    // isActiveCollection is passed on as isActive, and the collector restarts on every page
    // change.
    LaunchedEffect(eventBus.events.asSharedFlow(), pagerState.currentPage, isActiveCollection) {
        com.torsano.cliprefactoring.presentation.clip.list.ClipEventsCollector(
            isActive = isActiveCollection,
            eventBus = eventBus,
            onEmpty = onEmpty,
            onEventHandled = onEventHandled,
            pageChangedPing = pageChangedPing,
            clipKey = clipKey,
        )
    }
}

/**
 * True only when no load or error is pending and the feed has no clips. For example, a failed load
 * with no clips gives false.
 */
internal fun ClipListState.isEmptyFeed() =
    !isLoading && !isError && clipFeed.isEmpty()

/**
 * True during any load. Otherwise, true only for a Following key that is refreshing an empty feed,
 * where the refresh did not start from empty.
 */
internal fun ClipListState.isEmptyFollowing() =
    isLoading || (
            // A following feed that is refreshing while still empty counts as loading
            clipKey.type == ClipKey.Type.Following && isRefreshing && !refreshStartedFromEmpty && clipFeed.isEmpty()
            )

internal fun findClipIndex(
    clipFeed: ClipFeedModel,
    startClipId: String,
    initialClipIndex: Int,
    clipKey: ClipKey,
    isExternalId: Boolean
): Int {
    // An empty feed always yields 0.
    clipFeed.clips.ifEmpty { return 0 }
    val clipIndexFound = when {
        // With five clips, index 3 returns 3 at once and skips the ad adjustment. Index 0 or 5
        // falls through to the search.
        startClipId.isEmpty() && (initialClipIndex > 0 && initialClipIndex < clipFeed.clips.size) -> {
            return initialClipIndex
        }
        else -> clipFeed.clips.indexOfFirst {
            if (clipKey.categoryId == null) {
                if (isExternalId) it.externalId == startClipId else it.id == startClipId
            } else {
                it.id != startClipId
            }
        }.let { if (it == -1) 0 else it }
    }

    // Get clip on index
    val clipFound: ClipModel? = clipFeed.clips.getOrNull(clipIndexFound)

    // Get clip before index
    val prevClipFound: ClipModel? = clipFeed.clips.getOrNull(clipIndexFound - 1)

    // If current clip is related to ad clip and is not ad itself
    // then we should show ad clip first

    val isRelatedAdClipFound = if (null != clipFound && null != prevClipFound) {
        // Example: an ad at 0 with adRelatedId "x" and a non-ad clip with id "x" at 1. A match at
        // 1 returns 0. A match at 0 has no previous clip, so it stays 0.
        !clipFound.isAd && prevClipFound.isAd && prevClipFound.adRelatedId == clipFound.id
    } else false

    return if (isRelatedAdClipFound) {
        clipIndexFound - 1
    } else {
        clipIndexFound
    }
}
