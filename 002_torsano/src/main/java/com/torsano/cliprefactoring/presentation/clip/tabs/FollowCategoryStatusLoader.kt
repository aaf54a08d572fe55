/*
 * Loads the follow category status into the feed state, and a failed fetch stores a default
 * FollowCategoryStatusModel, so the previous value is always overwritten.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import com.torsano.cliprefactoring.domain.model.followcategory.FollowCategoryStatusModel
import com.torsano.remote.common.result.OperationResult
import kotlinx.coroutines.flow.update

internal class FollowCategoryStatusLoader(
    private val viewModel: ClipFeedViewModel,
) {
    suspend operator fun invoke() {
        // The fetch goes through the use case's repository directly, not through a use case
        // method.
        val statusModel = when (val statusResult = viewModel.clipGetFollowCategoryStatusUseCase.clipRepository.fetchFollowCategoryStatus()) {
            is OperationResult.Success -> statusResult.value
            is OperationResult.Failure -> FollowCategoryStatusModel()
        }

        viewModel.mutableState.update {
            it.copy(followCategoryStatusModel = statusModel)
        }
    }
}
