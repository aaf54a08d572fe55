/*
 * Holds a delegate, followable layout state and category so the custom followable screen for that
 * category can be drawn later by invoking this object.
 */
package com.torsano.cliprefactoring.presentation.clip.tabs

import androidx.compose.runtime.Composable
import com.torsano.domain.entities.StorytellerCategory
import com.torsano.ui.list.StorytellerDelegate
import com.torsano.ui.util.followablelayout.FollowableState

class CategoryContentComposable(
    private val delegate: StorytellerDelegate,
    private val followableLayout: FollowableState,
    private val category: StorytellerCategory,
    private val index: Int,
) {
    /**
     * Callable only from a composition, since it emits UI through CustomFollowableScreen.
     */
    @Composable
    operator fun invoke() {
        CustomFollowableScreen(delegate, followableLayout, category)
    }
}
