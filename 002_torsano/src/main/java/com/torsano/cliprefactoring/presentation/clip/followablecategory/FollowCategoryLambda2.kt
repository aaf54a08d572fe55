/*
 * Follows the view model's category through the follow use case, doing nothing when
 * the category has no external id.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class FollowCategoryLambda2(private val viewModel: FollowableCategoryViewModel) {
    suspend operator fun invoke() {
        viewModel.category.externalId?.let { externalId ->
            viewModel.clipFollowableCategoryFollowUseCase.follow(externalId, viewModel.category.type)
        }
    }
}
