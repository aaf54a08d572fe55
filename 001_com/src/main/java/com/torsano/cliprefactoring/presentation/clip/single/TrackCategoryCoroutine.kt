/*
 * Follows a category through the view model's use case; a null type is sent as an empty string,
 * and a null external id skips the call.
 */
package com.torsano.cliprefactoring.presentation.clip.single

import com.torsano.domain.entities.StorytellerCategory

internal suspend fun trackCategory(
    viewModel: SingleClipViewModel,
    category: StorytellerCategory,
) {
    val externalId = category.externalId
    val type = category.type ?: ""
    externalId?.let {
        viewModel.followableCategoryFollowUseCase.followCategory(it, type)
    }
}
