/*
 * Hides the followable category limit in the UI state and logs a dismissal event describing the
 * limit that applied to the clip's category.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import kotlinx.coroutines.flow.update

internal class FollowableCategoryLimitDismissedAction(
    private val viewModel: SingleClipViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.run {
            uiState.update {
                it.copy(showFollowableCategoryLimit = false)
            }
            // The value is read after the update, so the holder comes from the state just written.
            val holder = uiState.value.followableCategoriesLimitsHolder
            val category = clip.followableCategory
            // A null category passes a null type, and a missing limit leaves the action text,
            // label and limit name null in the event.
            val limit = holder.limitFor(category?.type)

            analytics.followableCategoryLimitDismissed(
                clip = clip,
                position = clip.currentPosition,
                collection = clipKey.collection,
                sourceName = "On Clip",
                clipKeyType = clipKey.type,
                actionPosition = position,
                searchInput = searchInput,
                captionEnabled = clip.captionEnabled,
                analyticsFlag = analyticsFlag(),
                actionText = limit?.action?.text,
                actionLabel = limit?.action?.label,
                limitName = limit?.name,
                extras = extras,
            )
        }
    }
}
