/*
 * Unfollows the view model's category through the unfollow use case's repository, passing its
 * external id and type. A category without an external id is skipped without any error.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class UnfollowCategoryCoroutine(private val viewModel: FollowableCategoryViewModel2) {
    suspend operator fun invoke() {
        val useCase = viewModel.unfollowUseCase
        val externalId = viewModel.category.externalId
        val type = viewModel.category.type
        if (externalId != null) {
            useCase.repository.unfollow(externalId, type)
        }
    }
}
