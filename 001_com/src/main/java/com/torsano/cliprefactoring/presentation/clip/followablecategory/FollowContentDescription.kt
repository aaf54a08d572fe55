/*
 * Returns a semantics block that names the action a tap would take: "Unfollow" plus the category
 * title when followed, "Follow" plus the title otherwise.
 */
package com.torsano.cliprefactoring.presentation.clip.followablecategory

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

fun FollowContentDescription(
    state: FollowableCategoryUiState
) = { semantics: SemanticsPropertyReceiver ->
    semantics.contentDescription =
        if (state.isFollowed) "Unfollow ${state.category.displayTitle}"
        else "Follow ${state.category.displayTitle}"
}
