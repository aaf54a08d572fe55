/*
 * Acts on the current clip's followable entry mode. In ACTION mode it hands the followable
 * category's action to the view model and launches it from the activity, in FOLLOW mode it opens
 * the followable layout, and with no clip or any other mode it does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import androidx.compose.runtime.State
import com.torsano.cliprefactoring.domain.model.clip.FollowableEntryMode
import com.torsano.ui.util.followablelayout.FollowableState

internal class FollowableEntryHandler(
    private val followableLayout: FollowableState,
    private val uiState: State<ClipTabsState>,
    private val viewModel: ClipFeedViewModel,
    private val activity: Activity,
) {
    suspend operator fun invoke() {
        val clip = uiState.value.currentClip
        when (clip?.followableEntryMode) {
            FollowableEntryMode.ACTION -> {
                // The checks on clip, category and action make this branch do nothing when any of
                // them is missing.
                val currentClip = uiState.value.currentClip
                val category = currentClip?.followableCategory
                val action = category?.action
                if (currentClip != null && category != null && action != null) {
                    // handleAction runs first, then launchAction starts the same action from the
                    // activity.
                    viewModel.handleAction(action)
                    viewModel.launchAction(activity, action)
                }
            }

            FollowableEntryMode.FOLLOW -> {
                followableLayout.open()
            }

            else -> {
                // Do nothing
            }
        }
    }
}
