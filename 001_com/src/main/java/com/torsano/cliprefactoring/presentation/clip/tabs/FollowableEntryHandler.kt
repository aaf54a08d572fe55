/*
 * Acts on the current clip's followable entry mode. In TriggerAction mode it hands the followable
 * category's action to the view model and launches it from the activity, in OpenScreen mode it opens
 * the followable layout, and with no clip or any other mode it does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import androidx.compose.runtime.State
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.ui.util.followablelayout.SwipeAnimationState

internal class FollowableEntryHandler(
    private val followableLayout: SwipeAnimationState,
    private val uiState: State<ClipTabsState>,
    private val viewModel: ClipFeedViewModel,
    private val activity: Activity,
) {
    suspend operator fun invoke() {
        val clip = uiState.value.currentClip
        when (clip?.followableEntryMode) {
            FollowableEntryMode.TriggerAction -> {
                // The checks on clip, category and action make this branch do nothing when any of
                // them is missing.
                val currentClip = uiState.value.currentClip
                val category = currentClip?.followableCategory
                val action = category?.action
                if (currentClip != null && category != null && action != null) {
                    // The action is tracked first, then started from the activity.
                    viewModel.trackFollowableCategoryAction(action)
                    viewModel.onActionClicked(activity, action)
                }
            }

            FollowableEntryMode.OpenScreen -> {
                followableLayout.open()
            }

            else -> {
                // Do nothing
            }
        }
    }
}
