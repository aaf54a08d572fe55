/*
 * Passes one clip action and the hosting activity to the action manager. The action is wrapped as
 * a clip action that carries the view model's analytics properties, and invoke suspends until
 * handleAction returns.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import android.app.Activity
import com.torsano.domain.entities.Action
import com.torsano.ui.compose.components.cards.ActionWrapper

internal class HandleClipAction(
    private val viewModel: ClipFeedViewModel,
    private val activity: Activity,
    private val action: Action
){
    suspend operator fun invoke(){
        viewModel.actionManager.handleAction(
            activity,
            ActionWrapper.Clip(action, viewModel.analyticsProperties)
        )
    }
}
