/*
 * Unfollows the view model's category through the unfollow use case, doing nothing
 * when the category has no external id.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class UnfollowCategoryLambda2(private val viewModel: FollowableCategoryViewModel) {
    suspend operator fun invoke() {
        viewModel.category.externalId?.let { externalId ->
            viewModel.clipFollowableCategoryUnfollowUseCase.unfollow(externalId, viewModel.category.type)
        }
    }
}
