/*
 * Selects a tab in the view model state. If the tab is already selected, it returns the same state
 * object, so nothing changes.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class TabSelectionUpdater(private val viewModel: FollowableCategoryViewModel2) : (CategoryTab) -> Unit {
    override fun invoke(tab: CategoryTab) {
        viewModel.mutableState.update { state ->
            if (state.selectedTab != tab) state.copy(selectedTab = tab) else state
        }
    }
}
