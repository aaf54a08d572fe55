/*
 * Starts a clip feed entry for a tab by storing a new FeedLoadState in the per-tab map.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class TabLoadingMapInitializer(private val viewModel: FollowableCategoryViewModel2) : (CategoryTab) -> Unit {
    override fun invoke(tab: CategoryTab) {
        viewModel.mutableState.update { state ->
            if (!state.getClipFeedState(tab).isLoading) {
                state.copy(
                    clipFeedStates = state.clipFeedStates + (tab to FeedLoadState()),
                )
            } else {
                state
            }
        }
    }
}
