/*
 * Reports a followable category tap for the view model's current clip, reading the state only when
 * invoked.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode

internal class ClipTabsAnalyticsLambda(private val viewModel: ClipFeedViewModel) {
    operator fun invoke() {
        val currentClip = viewModel.state.value.currentClip
        // Only a clip that has a followable category and an entry mode other than NoOp is tracked;
        // otherwise nothing is sent. Tab type and feed total are read at invoke time, so they
        // match the moment of the tap.
        if (currentClip?.followableCategory != null &&
            currentClip.followableEntryMode != FollowableEntryMode.NoOp
        ) {
            viewModel.clipAnalyticsManager.trackFollowableCategoryTapped(
                clipCategory = currentClip.followableCategory,
                clip = currentClip,
                clipIndex = currentClip.currentPosition,
                source = viewModel.clipKey.collection,
                clipFeedType = viewModel.state.value.currentTabType,
                feedIndex = viewModel.getTotalClipsCount(),
                searchQuery = viewModel.searchInput,
                fromExternalCaller = currentClip.captionEnabled,
                isLaunch = !viewModel.isMuted(),
                storytellerPropertyValues = viewModel.analyticsProperties.mapValues { it.value.toString() }
            )
        }
    }
}
