/*
 * Reports that a followable category was shown for the clip currently in the tab view model's UI
 * state. The event is filled from the clip and from the view model's tab, search and entry-mode
 * state.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.domain.usecases.analytics.AnalyticsTracker4

internal class FollowableAnalyticsSuspend(private val viewModel: ClipFeedViewModel) {

    suspend operator fun invoke() {
        val clip = viewModel.uiState.value.currentClip
        // No event is sent without a current clip, without a followable category, or with entry
        // mode NoOp. The cast throws if analyticsEvents is not an AnalyticsTracker4.
        if (clip != null && clip.followableCategory != null && clip.followableEntryMode != FollowableEntryMode.NoOp) {
            (viewModel.analyticsEvents as AnalyticsTracker4).trackFollowableCategoryShown(
                category = clip.followableCategory,
                clip = clip,
                position = clip.currentPosition,
                clipView = viewModel.collectionSource.getCollection(),
                tabName = viewModel.uiState.value.currentTabType,
                index = viewModel.currentTabPosition(),
                searchQuery = viewModel.searchInput,
                captionsToggle = clip.captionEnabled,
                searchToggle = viewModel.searchEnabled(),
                entryModes = viewModel.entryModes
            )
        }
    }
}
