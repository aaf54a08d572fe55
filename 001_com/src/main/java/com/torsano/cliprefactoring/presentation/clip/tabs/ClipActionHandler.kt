/*
 * Passes one Action to the view model's actionManager as a clip action, together with the given
 * Activity and the view model's clipId. The clipId is read when the handler is called, not when it
 * is built.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import com.torsano.domain.entities.Action
import com.torsano.ui.compose.components.cards.ActionWrapper

internal class ClipActionHandler(
    private val viewModel: ClipFeedViewModel,
    private val activity: Activity,
    private val action: Action,
) {
    suspend operator fun invoke() {
        viewModel.actionManager.handleAction(activity, ActionWrapper.Clip(action, viewModel.clipId))
    }
}
