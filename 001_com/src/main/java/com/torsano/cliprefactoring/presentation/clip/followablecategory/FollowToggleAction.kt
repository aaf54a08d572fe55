/*
 * Acts as the follow button's click handler. It checks the current follow-status map for the
 * category's type, and either starts a follow request or shows the limit dialog. Then it always
 * calls onComplete.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FollowToggleAction(
    private val viewModel: FollowableCategoryViewModel,
    private val onComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val statusMap = viewModel.mutableUiState.value.categoryFollowStatusMap
        val status = statusMap.getSpecificStatus(viewModel.category.type)
        // A null status, or one that does not allow more follows, skips the request.
        if (status?.canFollowMoreCategories == true) {
            viewModel.viewModelScope.launch {
                viewModel.category.externalId?.let { id ->
                    viewModel.clipFollowableCategoryFollowUseCase.repository.followCategory(id, viewModel.category.type)
                }
            }
            // The delegate is told right away that the category was followed, before the launched
            // request has finished.
            if (!viewModel.isFollowHandledByStorytellerUseCase()) {
                Storyteller.storytellerDelegate?.categoryFollowActionTaken(viewModel.category, true)
            }
        } else if (statusMap.getFollowedStatus(viewModel.category.type) != null) {
            viewModel.mutableUiState.update {
                it.copy(isLimitDialogShowing = true)
            }
        }
        // Runs on every path, including when nothing was changed.
        onComplete()
    }
}
