/*
 * Feeds the follow status from the use case into the view model for the category's external id.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import com.torsano.cliprefactoring.domain.usecase.clip.ClipFollowableCategoryGetStatusUseCase

internal class CollectExternalIdFlowLambda(
    private val viewModelState: FollowableCategoryViewModel2,
    private val useCase: ClipFollowableCategoryGetStatusUseCase
) {
    suspend operator fun invoke() {
        // With no external id nothing is collected; otherwise this suspends while the flow runs
        // and passes every emitted status to setFollowStatus.
        viewModelState.category.externalId?.let { categoryId ->
            useCase(categoryId)
                .collect { status: Boolean ->
                    viewModelState.setFollowStatus(status)
                }
        }
    }
}
