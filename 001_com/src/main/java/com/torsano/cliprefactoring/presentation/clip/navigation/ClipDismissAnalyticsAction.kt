/*
 * Sends a dismissed-category analytics event for the clip carried in the analytics data. The event
 * combines the clip's position and caption flag with the route's collection, the search input, the
 * clip key's type and the current clips audio state. Nothing is sent when the data is null.
 */
package com.torsano.cliprefactoring.presentation.clip.navigation

import com.torsano.cliprefactoring.domain.model.clip.ClipKey
import com.torsano.domain.audio.AudioSource
import com.torsano.ui.search.SearchInput

internal class ClipDismissAnalyticsAction(
    private val clipAnalytics: ClipAnalyticsData?,
    private val clipFeedType: NavTransition,
    private val viewModel: ClipNavHostViewModel,
    private val route: ClipListRoute,
    private val searchInput: SearchInput,
    private val clipKey: ClipKey,
) {
    suspend operator fun invoke() {
        val data = clipAnalytics
        // Only the third transition kind reports a dismissed category.
        if (data != null && clipFeedType.ordinal == 2) {
            // The audio state is read when the event is sent, so it reflects the settings at
            // dismiss time rather than when the data was captured.
            viewModel.clipAnalyticsManager.dismissedCategory(
                data.clip,
                data.clip.currentPosition,
                route.collectionId,
                data.categoryId,
                searchInput,
                clipKey.type,
                data.collectionCount,
                data.clip.captionEnabled,
                viewModel.audioSettings.audioStateFor(AudioSource.CLIPS),
            )
        }
    }
}
