/*
 * Replaces the clip feed state of one tab inside the view model's state flow and leaves every
 * other tab's entry as it was.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.flow.update

internal class TabSelectionUpdater2(
    private val viewModel: FollowableCategoryViewModel2,
) : (CategoryTab, Boolean, Int) -> Unit {

    override fun invoke(
        tab: CategoryTab,
        wasForeground: Boolean,
        foregroundCount: Int,
    ) {
        viewModel.mutableState.update { current ->
            val feedState = current.getClipFeedState(tab)
            // A fresh state is built when the tab was in the foreground or its feed is not loaded.
            // Its argument needs both wasForeground and foregroundCount > 0. For example,
            // wasForeground true with count 0 gives ClipFeedState(false), and an unloaded
            // background tab also gives false.
            val updatedFeedState = if (wasForeground || !feedState.isLoaded) {
                ClipFeedState(wasForeground && foregroundCount > 0)
            } else {
                feedState
            }
            // Map plus overwrites any existing entry for the tab key.
            current.copy(
                clipFeedStates = current.clipFeedStates + (tab to updatedFeedState),
            )
        }
    }
}
