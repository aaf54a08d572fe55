/*
 * Handles a tap on the followable-category limit action button. The action is first passed on,
 * tagged with the tapped clip's id. Then an analytics event is sent, built from the view model's
 * state and the limit for its clip's category.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.cliprefactoring.domain.model.clip.ClipModel
import com.torsano.domain.entities.Action

internal class FollowableCategoryLimitTracker(
    private val onAction: (Action) -> Unit,
    private val clip: ClipModel,
    private val viewModel: SingleClipViewModel,
) : (Action) -> Unit {
    override fun invoke(action: Action) {
        // Forwarding comes first, so the event is sent only after the action handler returns.
        onAction(Action.withClipId(action, clip.id))
        // If the category type is null or no limit is found, the button text, URL and category
        // name all go into the event as null.
        val limit = viewModel
            .uiState
            .value
            .followableCategoriesLimitsHolder
            .getFollowableCategoryLimit(viewModel.clip.followableCategory?.type)

        // The analytics event reports the view model's clip, not the tapped one
        viewModel.analyticsEvents.followableCategoryLimitActionButtonTapped(
            clip = viewModel.clip,
            currentPosition = viewModel.clip.currentPosition,
            collectionId = viewModel.clipKey.collection,
            searchInput = viewModel.searchInput,
            clipType = viewModel.clipKey.type,
            index = viewModel.positionIndex,
            isCaptionVisibleInClipTile = viewModel.clip.captionEnabled,
            isFullyVisible = viewModel.isFullyVisible(),
            buttonText = limit?.action?.buttonText,
            deepLinkUrl = limit?.action?.buttonUrl,
            categoryName = limit?.categoryName,
            currentView = "On Clip",
            extras = viewModel.extras,
        )
    }
}
