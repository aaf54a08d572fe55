/*
 * Runs as a suspend block on a coroutine scope and asks the unfollow use case's repository to
 * unfollow the view model's category.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import kotlinx.coroutines.CoroutineScope

internal class FollowStatusSyncLambda(
    private val viewModel: FollowableCategoryViewModel,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A category without an external id is skipped, so no request is made.
        viewModel.category.externalId?.let { id ->
            viewModel.clipFollowableCategoryUnfollowUseCase.repository.unfollowCategory(id, viewModel.category.type)
        }
    }
}
