/*
 * Acts as a no-argument callback that only toggles the view model's expanded state.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

internal class RefreshActionLambda(
    private val viewModel: FollowableCategoryViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleExpanded()
    }
}
