/*
 * Follows the view model's category, passing its external id and type to the follow use case;
 * without an external id it does nothing.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class FollowCategoryLambda(private val viewModel: ClipFollowableCategoryViewModel) {

    suspend operator fun invoke() {
        val externalId = viewModel.category.externalId ?: return
        val categoryType = viewModel.category.type
        viewModel.clipFollowableCategoryFollowUseCase.follow(externalId, categoryType)
    }
}
