/*
 * Reacts to a click by toggling expansion, unfollowing in the background, telling the delegate
 * when the use case did not handle it, and then calling onFollowed.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.lifecycle.viewModelScope
import com.torsano.Storyteller
import kotlinx.coroutines.launch

internal class FollowCategoryClickAction(
    private val viewModel: FollowableCategoryViewModel,
    private val onFollowed: () -> Unit
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleExpanded()
        // The launch returns at once, so the delegate call and onFollowed run before
        // unfollowCategory has finished.
        viewModel.viewModelScope.launch {
            viewModel.unfollowCategory()
        }
        if (!viewModel.followHandledUseCase()) {
            Storyteller.storytellerDelegate?.categoryFollowActionTaken(viewModel.category, false)
        }
        onFollowed()
    }
}
