/*
 * Sends the category-follow analytics event for the clip currently held in the view model's UI
 * state. It uses the source "Category Screen" and the view model's tab, search, caption and
 * entry-mode values.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.usecases.analytics.AnalyticsTracker4

internal class CategoryFollowAnalytics(private val viewModel: ClipFeedViewModel) : (ClipModel) -> Unit {

    override fun invoke(model: ClipModel) {
        val clip = viewModel.uiState.value.currentClip
        // No event is sent when there is no current clip or it has no followable category.
        // Otherwise the cast throws if analyticsEvents is not an AnalyticsTracker4.
        if (clip != null && clip.followableCategory != null) {
            (viewModel.analyticsEvents as AnalyticsTracker4).trackCategoryFollow(
                category = clip.followableCategory,
                clip = clip,
                position = clip.currentPosition,
                clipView = viewModel.collectionSource.getCollection(),
                followableCategorySource = "Category Screen",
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
