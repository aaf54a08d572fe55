/*
 * Returns a lambda that calls onTrue when the category is followed, and onFalse otherwise.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

fun BranchAction(
    state: FollowableCategoryUiState,
    onTrue: () -> Unit,
    onFalse: () -> Unit
) = {
    if (state.isFollowed) onTrue() else onFalse()
}
