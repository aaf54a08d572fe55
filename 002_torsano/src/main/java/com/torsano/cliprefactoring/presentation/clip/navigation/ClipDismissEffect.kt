/*
 * Sends a category-dismissed analytics event for the clip in the analytics data. The event is sent
 * only when that data is present and the clips came from a collection, and it combines the route's
 * collection id with the search input and the clip key type. It also includes the clip's current
 * position and the mute state of the clips audio channel.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.domain.audio.AudioChannel
import com.torsano.ui.search.SearchInput

/**
 * Tracks category dismissal analytics for the clip in [analyticsData]
 * when the clips were opened from a collection.
 */
internal suspend fun ClipDismissEffect(
    analyticsData: ClipAnalyticsData?,
    sourceType: ClipNavDependencies,
    viewModel: ClipListViewModel,
    route: ClipListRoute,
    searchInput: SearchInput,
    clipKey: ClipKey
) {
    // With null analytics data or any other source type, the call does nothing.
    if (analyticsData != null && sourceType == ClipNavDependencies.COLLECTION) {
        viewModel.clipAnalyticsManager
            .dismissedCategory(
                clip = analyticsData.clip,
                clipPosition = analyticsData.clip.currentPosition,
                collectionId = route.collectionId,
                categoryId = analyticsData.categoryId,
                searchInput = searchInput,
                clipType = clipKey.type,
                collectionCount = analyticsData.collectionCount,
                captionEnabled = analyticsData.clip.captionEnabled,
                audioOn = viewModel.globalMuteStateManager.isMuted(
                    AudioChannel.CLIPS
                )
            )
    }
}
