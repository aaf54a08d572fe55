/*
 * Sends a category-dismissed analytics event for the clip in the analytics data. The event is sent
 * only when that data is present and navigation went back, and it combines the route's
 * collection id with the search input and the clip key type. It also includes the clip's current
 * position and the mute state of the clips audio channel.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.domain.audio.AudioChannel
import com.torsano.domain.usecases.analytics.dismissedCategory
import com.torsano.ui.search.SearchInput

/**
 * Tracks category dismissal analytics for the clip in [analyticsData]
 * when navigation went back to an earlier route.
 */
internal suspend fun ClipDismissEffect(
    analyticsData: ClipAnalyticsData?,
    sourceType: RouteTransition,
    viewModel: ClipNavHostViewModel,
    route: ClipListRoute,
    searchInput: SearchInput?,
    clipKey: ClipKey
) {
    // With null analytics data or any other transition, the call does nothing.
    if (analyticsData != null && sourceType == RouteTransition.Backward) {
        viewModel.clipAnalyticsManager
            .dismissedCategory(
                model = analyticsData.clip,
                clipIndex = analyticsData.clip.currentPosition,
                source = route.collectionId,
                categoryId = analyticsData.categoryId,
                searchInput = searchInput,
                clipKeyType = clipKey.type,
                dismissStackIndex = analyticsData.collectionCount,
                isShuffle = analyticsData.clip.captionEnabled,
                isLockScreenOpened = viewModel.globalMuteStateManager.isMuted(
                    AudioChannel.CLIPS
                )
            )
    }
}
