/*
 * Handles a follow tap for the view model's category by reading the follow status holder from
 * current state. If the holder's model allows more follows, it launches FollowCategoryCoroutine
 * and may notify the global delegate. If not, but a status exists for the category type, it raises
 * the limit dialog flag. onComplete runs in every case.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class FollowCategoryClickHandler(
    private val viewModel: FollowableCategoryViewModel2,
    private val onComplete: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val holder = viewModel.mutableState.value.followableCategoriesLimitsHolder
        val existingModel = holder.getModel(viewModel.category.type)
        if (existingModel?.canFollowMoreCategories == true) {
            viewModel.viewModelScope.launch(
                block = { FollowCategoryCoroutine(
                    viewModel = viewModel,
                )() },
            )
            // The delegate is called right after launch, before the coroutine finishes, and is
            // skipped whenever isFollowHandledUseCase returns true.
            if (!viewModel.isFollowHandledUseCase()) {
                Storyteller.storytellerDelegate?.categoryFollowActionTaken(viewModel.category, true)
            }
        } else if (holder.getStatus(viewModel.category.type) != null) {
            viewModel.mutableState.update {
                it.copy(
                    limitDialogIsShowing = true,
                )
            }
        }
        onComplete()
    }
}
