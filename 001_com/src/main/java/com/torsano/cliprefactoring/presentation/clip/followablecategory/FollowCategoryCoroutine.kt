/*
 * Follows the view model's category through the follow use case's repository, passing its external
 * id and type. A category without an external id is skipped without any error.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class FollowCategoryCoroutine(private val viewModel: FollowableCategoryViewModel2) {
    suspend operator fun invoke() {
        val useCase = viewModel.followUseCase
        val externalId = viewModel.category.externalId
        val type = viewModel.category.type
        if (externalId != null) {
            useCase.repository.follow(externalId, type)
        }
    }
}
