/*
 * Handles a tap on the follow control for the current clip's category, using the view model's
 * limits holder to decide between following and showing the limit prompt. A follow launches
 * TrackCategoryCoroutine, notifies the delegate, logs analytics and emits CategoryFollowedEvent. A
 * blocked follow that has a limit message sets showFollowableCategoryLimit and logs that the
 * prompt was shown. onDone runs last in every case.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class CategoryFollowAction(
    private val viewModel: SingleClipViewModel,
    private val onDone: () -> Unit
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val followableCategoriesLimitsHolder = viewModel.uiState.value.followableCategoriesLimitsHolder
        // Both lookups take the category type, which is null when the clip has no followable
        // category.
        val canFollow = followableCategoriesLimitsHolder.statusFor(viewModel.clip.followableCategory?.type)?.canFollowMoreCategories
        val limitMessage = followableCategoriesLimitsHolder.limitFor(viewModel.clip.followableCategory?.type)

        // Comparing to true treats a missing status the same as false, so an unknown type never
        // follows.
        if (canFollow == true) {
            val category = viewModel.clip.followableCategory
            if (category != null) {
                // The launch is not awaited, so the delegate call and the analytics below run at
                // once, possibly before the tracking coroutine finishes.
                viewModel.viewModelScope.launch(
                    block = TrackCategoryCoroutine(viewModel, category, null) as suspend CoroutineScope.() -> Unit
                )

                // The delegate hears about the follow only when adPolicy.check() returns false.
                if (!viewModel.adPolicy.check()) {
                    Storyteller.storytellerDelegate?.categoryFollowActionTaken(category, true)
                }

                viewModel.analyticsEvents.trackCategoryFollow(
                    category = category,
                    clip = viewModel.clip,
                    clipPosition = viewModel.clip.currentPosition,
                    clipList = viewModel.key.collection,
                    page = "On Clip",
                    threadType = viewModel.key.type,
                    threadPosition = viewModel.index,
                    searchTerm = viewModel.searchInput,
                    captionEnabled = viewModel.clip.captionEnabled,
                    inFeed = viewModel.isInFeed(),
                    analyticsContext = viewModel.analyticsContext
                )
            }

            // This event is sent even when the clip has no category, because it sits outside the
            // null check.
            sendUiEvent(viewModel.mutableUiState, CategoryFollowedEvent)
        } else if (limitMessage != null) {
            viewModel.mutableUiState.update { state -> state.copy(showFollowableCategoryLimit = true) }

            viewModel.analyticsEvents.followableCategoryLimitShown(
                currentClip = viewModel.clip,
                clipPosition = viewModel.clip.currentPosition,
                clipList = viewModel.key.collection,
                searchTerm = viewModel.searchInput,
                threadType = viewModel.key.type,
                threadPosition = viewModel.index,
                captionEnabled = viewModel.clip.captionEnabled,
                inFeed = viewModel.isInFeed(),
                actionTitle = limitMessage.action?.title,
                actionUrl = limitMessage.action?.url,
                message = limitMessage.message,
                page = "On Clip",
                analyticsContext = viewModel.analyticsContext
            )
        }

        onDone()
    }
}
