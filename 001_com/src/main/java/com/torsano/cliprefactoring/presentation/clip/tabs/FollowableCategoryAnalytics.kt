/*
 * Chooses which follow-related analytics event to send for the clip currently in the view model's
 * UI state. It builds a FollowableCategoriesLimitsHolder from the follow status model and the feed model,
 * then looks up the status and the limit for the category's type. From those it either tracks the
 * followable category or reports that the follow limit was shown.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.cliprefactoring.presentation.model.FollowableCategoriesLimitsHolder
import com.torsano.domain.usecases.analytics.AnalyticsTracker4

internal class FollowableCategoryAnalytics(private val viewModel: ClipFeedViewModel) : (ClipModel) -> Unit {

    override fun invoke(model: ClipModel) {
        val clip = viewModel.uiState.value.currentClip
        if (clip != null && clip.followableCategory != null) {
            val uiState = viewModel.uiState.value
            // The map is rebuilt on every call from the two current models, so lookups always
            // reflect the latest follow status.
            val categoryStatusMap = FollowableCategoriesLimitsHolder.categoryStatusMap(
                uiState.followCategoryStatusModel,
                uiState.clipFeedModel
            )
            val status = categoryStatusMap.statusFor(clip.followableCategory.type)
            // A missing status gives a null canFollowMore, which the check below treats the same
            // as false.
            val canFollowMore = status?.canFollowMoreCategories
            val limit = categoryStatusMap.limitFor(clip.followableCategory.type)
            // If the status allows more follows, trackFollowableCategory is sent. If it is false
            // or missing but a limit entry exists, followableCategoryLimitShown is sent instead,
            // and with neither nothing is sent. The cast throws if analyticsEvents is not an
            // AnalyticsTracker4.
            if (canFollowMore == true) {
                (viewModel.analyticsEvents as AnalyticsTracker4).trackFollowableCategory(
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
            } else if (limit != null) {
                // No more categories can be followed, so only the limit event is reported
                viewModel.analyticsEvents.followableCategoryLimitShown(
                    clip = clip,
                    position = clip.currentPosition,
                    clipView = viewModel.collectionSource.getCollection(),
                    searchQuery = viewModel.searchInput,
                    tabName = viewModel.uiState.value.currentTabType,
                    index = viewModel.currentTabPosition(),
                    captionsToggle = clip.captionEnabled,
                    searchToggle = viewModel.searchEnabled(),
                    categorySlug = limit.action?.categorySlug,
                    categoryId = limit.action?.categoryId,
                    maxLimit = limit.maxLimit,
                    followableCategorySource = "Category Screen",
                    entryModes = viewModel.entryModes
                )
            }
        }
    }
}
