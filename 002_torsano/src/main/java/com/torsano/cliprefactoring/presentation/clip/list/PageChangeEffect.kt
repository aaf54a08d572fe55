/*
 * Reacts to a pager page change in the clip feed. It snaps back auto-scrolls that were not
 * requested and clears a pending scroll target once that page is reached. It reports manual swipes
 * by direction, then records the page and clip id and writes the current clip's display position.
 * The three mutable state holders carry the previous page, the previous clip id and the pending
 * target between calls, so each call must receive the same holders.
 */
package com.torsano.cliprefactoring.presentation.clip.list

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.torsano.cliprefactoring.domain.model.clip.ClipFeedModel
import com.torsano.cliprefactoring.domain.model.clip.ClipModel

/**
 * Suspends only in scrollToPage when an auto-scroll is reverted; every other path runs without
 * suspending.
 */
internal suspend fun PageChangeEffect(
    pagerState: PagerState,
    clipListState: ClipFeedModel,
    isAutoScrollInProgress: Boolean,
    blockScroll: Boolean,
    onScrollSucceeded: () -> Unit,
    onFirstTime: (clipId: String) -> Unit,
    onSecondTime: (clipId: String) -> Unit,
    onPageChanged: (ClipModel, ClipModel?) -> Unit,
    lastKnownPageIndex: MutableIntState,
    pendingScrollTargetPage: MutableState<Int?>,
    lastKnownClipId: MutableState<String?>
) {
    val currentIndex = pagerState.currentPage
    // Null when the current page has no clip, which keeps the swipe callbacks below from firing.
    val currentClipId = clipListState.clips.getOrNull(currentIndex)?.id

    val lastPage = lastKnownPageIndex.intValue
    val pendingScroll = pendingScrollTargetPage.value
    val isScrolling = isAutoScrollInProgress

    // BLOCKING AUTO-SCROLL
    val isScrollTransition = isScrolling && currentIndex != lastPage

    val isBlockedScroll = pendingScroll == null || currentIndex != pendingScroll

    if (isScrollTransition && isBlockedScroll) {

        if (blockScroll) onScrollSucceeded()

        // This path returns before the final state update, so the last known page and clip id
        // still point at the page being restored.
        pendingScrollTargetPage.value = lastKnownPageIndex.intValue
        pagerState.scrollToPage(lastKnownPageIndex.intValue)
        return
    }


    // SUCCESS AUTO-SCROLL

    val isSuccessfulAutoScrollComplete = pendingScroll != null &&
            currentIndex == pendingScroll &&
            currentIndex != lastPage

    if (isSuccessfulAutoScrollComplete) {
        // Reaching the requested page ends the pending scroll, and no swipe callback fires for it.
        pendingScrollTargetPage.value = null

    } else {

        // --------------------------------------------------------
        // NORMAL MANUAL SWIPES
        // --------------------------------------------------------

        val wasFirstTime = lastKnownPageIndex.intValue
        // A swipe is reported only when the page and the clip id both changed, both ids are known
        // and the previous index is still inside the list.
        val finalLastClipId = lastKnownClipId.value
        val listSize = clipListState.clips.size

        // Determine direction and call appropriate method
        if (wasFirstTime != currentIndex && currentClipId != null && finalLastClipId != null &&
            currentClipId != finalLastClipId && wasFirstTime in 0 until listSize
        ) {

            // Determine direction: next if moved forward, prev if moved backward
            val navigationDirection = if (currentIndex > wasFirstTime) {
                // Example: moving from page 2 to page 3 passes page 2's clip id to onFirstTime,
                // and moving back from 3 to 2 passes page 3's id to onSecondTime.
                ClipNavigationDirection.Next(finalLastClipId)
            } else {
                ClipNavigationDirection.Previous(finalLastClipId)
            }

            // Track navigation with direction, reporting the clip that was left
            when (navigationDirection) {
                is ClipNavigationDirection.Next -> onFirstTime(navigationDirection.clipId)
                is ClipNavigationDirection.Previous -> onSecondTime(navigationDirection.clipId)
            }
        }
    }

    // FINAL STATE UPDATE

    lastKnownPageIndex.intValue = currentIndex
    lastKnownClipId.value = currentClipId

    // Reads clips by direct index, so currentPage must be a valid index into clips.
    val currentClip = clipListState.clips[currentIndex]
    // Null when no non-ad clip follows the current one.
    val nextNonAdClip = clipListState.clips.drop(currentIndex + 1).firstOrNull { !it.isAd }

    if (currentClip.isAd) {
        // The position is written onto the clip model itself. Example: if the nearest earlier
        // non-ad clip has position 4, the ad gets 4; if that position is 0, or there is no earlier
        // non-ad clip, the ad gets 1.
        val previousClip = clipListState.clips.take(currentIndex)
            .lastOrNull { !it.isAd }

        // Ads take the position of the closest preceding clip, or 1 if there is none
        currentClip.currentPosition = (previousClip?.currentPosition ?: 0).takeIf { it > 0 } ?: 1
    } else {
        val firstDisplayPosition = 1

        // Example: at index 5 with two ads before it, the clip's position is 4, and positions
        // start at 1.
        val numberOfPreviousAds =
            clipListState.clips.take(currentIndex).count { it.isAd }

        currentClip.currentPosition =
            (currentIndex - numberOfPreviousAds) + firstDisplayPosition
    }

    onPageChanged(currentClip, nextNonAdClip)
}
