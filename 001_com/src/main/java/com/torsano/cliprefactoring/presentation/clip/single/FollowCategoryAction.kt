/*
 * Handles a follow tap on a clip. It refreshes the view model, then, if the clip has a followable
 * category, launches the follow coroutine, tells the delegate when the flag is off, and logs
 * analytics. Finally it reduces the UI actions and calls onComplete.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import kotlinx.coroutines.launch

internal class FollowCategoryAction(
    private val viewModel: SingleClipViewModel,
    private val onComplete: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.run {
            refresh()
            // With no followable category nothing is launched, notified or logged, but the UI
            // reduction and onComplete below still run.
            clip.followableCategory?.let { category ->
                viewModelScope.launch {
                    FollowCategoryCoroutine(viewModel, category)()
                }
                if (!flagChecker.isEnabled()) {
                    Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, false)
                }
                analytics.logCategoryFollowAction(
                    category = category,
                    clip = clip,
                    position = clip.currentPosition,
                    collection = clipKey.collection,
                    sourceName = "On Clip",
                    clipKeyType = clipKey.type,
                    actionPosition = position,
                    searchInput = searchInput,
                    captionEnabled = clip.captionEnabled,
                    analyticsFlag = analyticsFlag(),
                    extras = extras,
                )
            }
            uiState.reduceActions(ClipUpdateAction)
            onComplete()
        }
    }
}
